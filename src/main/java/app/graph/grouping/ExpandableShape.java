package app.graph.grouping;

/**
 * A shape that is shown open or closed.
 */
public interface ExpandableShape
{
    boolean isExpanded();

    void setExpanded(boolean expanded);
}
