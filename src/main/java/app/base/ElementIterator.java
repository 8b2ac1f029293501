package app.base;

/**
 * Cursor over the nodes of a graph.
 */
public interface ElementIterator extends ItemCursor
{
    DiagramElement current();
}
