package app.graph;

import app.base.DiagramElement;
import app.base.ElementIterator;
import app.base.Graph;
import app.base.NodeRef;

/**
 * Helper class that removes from a graph the edges found by an
 * {@link EdgeRealizerSet} for the nodes accepted by its {@link RemovalFilter}.
 *
 */
final class ElementRemover extends BaseRealizer
{

    private final EdgeRealizerSet edgeRealizerSet;

    /**
     * Creates an instance for the given graph.
     * 
     * @param edgeSet
     *        the set that provides the removal filter and finds the edges
     * @param graph
     *        the graph this instance is associated with
     */
    ElementRemover(final EdgeRealizerSet edgeSet, final Graph graph)
    {
        super(graph);
        this.edgeRealizerSet = edgeSet;
    }

    /**
     * Creates an instance for the given graph and edge.
     * 
     * @param edgeSet
     *        the set that provides the removal filter and finds the edges
     * @param graph
     *        the graph this instance is associated with
     * @param edge
     *        the edge passed on to the base class
     */
    ElementRemover(final EdgeRealizerSet edgeSet, final Graph graph, final NodeRef edge)
    {
        super(graph, edge);
        this.edgeRealizerSet = edgeSet;
    }

    /**
     * Creates an instance that is associated to the given child graph and
     * removes the accepted elements from it.
     */
    public Realizer createChildRealizer(final Graph child)
    {
        final ElementRemover remover = new ElementRemover(edgeRealizerSet, child);
        // The removal happens while the child realizer is created. The removed edges are recorded
        // on the returned instance.
        removeAcceptedElements(child, remover);
        return remover;
    }

    public void clearRealizers(final Graph child)
    {
        // This performs the same removal, but the removed edges are not recorded anywhere.
        removeAcceptedElements(child, null);
    }
    
    /**
     * Helper method that removes from the child graph the edges of the nodes
     * accepted by the associated removal filter.
     */
    private void removeAcceptedElements(final Graph child, final ElementRemover remover)
    {
        // The flag is read once. When it is set, at most one node is handled per call.
        final boolean singleStep = DiagramObject.singleStep;
        // A null filter accepts every node.
        final RemovalFilter filter = EdgeRealizerSet.filterFor(edgeRealizerSet, child);
        // Nodes come from this instance's own element, while edges are removed from child.
        final ElementIterator nodesIt = element.nodeIterator();
        while (nodesIt.hasCurrent())
        {
            final DiagramElement node = nodesIt.current();
            if (filter == null || filter.acceptRemoval(node))
            {
                // A null result means the node has no edge to remove.
                final NodeRef edge = EdgeRealizerSet.findEdge(edgeRealizerSet, edges, node, child);
                if (edge != null)
                {
                    // The edge is removed from child before it is handed to remover.
                    child.remove(edge);
                    if (remover != null)
                    {
                        remover.addEdge(edge);
                    }
                }
            }
            // The iterator advances whether or not the node was accepted.
            nodesIt.advance();
            if (singleStep)
            {
                break;
            }
        }
    }
}
