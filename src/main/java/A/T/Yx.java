package A.T;

import app.graph.GraphNode;

/**
 * Told when a node's realizer configuration changes.
 */
public interface Yx
{
    void realizerChanged(GraphNode node);
}
