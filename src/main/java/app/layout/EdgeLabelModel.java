package app.layout;

/**
 * A label placed on an edge.
 */
public interface EdgeLabelModel
{
}
