package app.graph;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.DiagramElement;
import app.base.Graph;
import app.base.NodeRef;

/**
 * Creates the realizers that remove recorded edges from child graphs, with a removal filter per
 * child graph.
 */
class EdgeRealizerSet
{
    private final Map<Graph, RemovalFilter> filters = new HashMap<>();

    void setFilter(Graph child, RemovalFilter filter)
    {
        filters.put(child, filter);
    }

    /**
     * A realizer of graph that records its edges.
     */
    Realizer createRealizer(Graph graph)
    {
        BaseRealizer realizer = null;
        for (NodeRef edge : graph.edges())
        {
            if (realizer == null)
            {
                realizer = new ElementRemover(this, graph, edge);
            }
            else
            {
                realizer.addEdge(edge);
            }
        }
        return realizer != null ? realizer : new ElementRemover(this, graph);
    }

    static RemovalFilter filterFor(EdgeRealizerSet set, Graph child)
    {
        return set.filters.get(child);
    }

    /**
     * Among edges, the first that leaves node and that child holds.
     */
    static NodeRef findEdge(EdgeRealizerSet set, List<NodeRef> edges, DiagramElement node, Graph child)
    {
        for (NodeRef edge : edges)
        {
            if (edge.getSource() == node && child.contains(edge))
            {
                return edge;
            }
        }
        return null;
    }
}
