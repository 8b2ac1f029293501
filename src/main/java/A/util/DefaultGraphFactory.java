/*
 * Copies one graph into another through overridable creation hooks. populateGraphWithMaps walks
 * the parent's nodes first, then its edges, because each copied edge looks up its copied end nodes
 * in parentToChild. Both maps take nodes and edges alike, so afterwards either map resolves any
 * element of one graph to its counterpart in the other.
 */
package A.util;

import java.util.HashMap;
import java.util.Map;

import app.base.DiagramElement;
import app.base.ElementIterator;
import app.base.Graph;
import app.base.NodeRef;

/**
 * The factory that creates plain graphs and copies one graph into another.
 */
public class DefaultGraphFactory implements GraphFactory
{
    /**
     * A plain Graph with no nodes, edges or listeners.
     */
    public Graph createGraph()
    {
        return new Graph();
    }

    /**
     * The original node is ignored here; the parameter lets overriding factories carry data over.
     */
    public DiagramElement createNode(Graph graph, DiagramElement original)
    {
        return graph.createNode();
    }

    public NodeRef createEdge(Graph graph, DiagramElement source, DiagramElement target, NodeRef original)
    {
        return graph.createEdge(source, target);
    }

    public void populateGraph(Graph graph, Graph parent)
    {
        // The maps are built only to satisfy the copy and are dropped afterwards.
        populateGraphWithMaps(graph, parent, new HashMap(), new HashMap());
    }

    public void populateGraphWithMaps(Graph graph, Graph parent, Map childToParent, Map parentToChild)
    {
        // nodeIterator walks a snapshot of the parent's nodes, so changes to the parent during the
        // copy do not affect the walk.
        for (ElementIterator it = parent.nodeIterator(); it.hasCurrent(); it.advance())
        {
            DiagramElement child = createNode(graph, it.current());
            childToParent.put(child, it.current());
            parentToChild.put(it.current(), child);
        }
        for (NodeRef edge : parent.edges())
        {
            NodeRef child = createEdge(graph, (DiagramElement) parentToChild.get(edge.getSource()),
                                       (DiagramElement) parentToChild.get(edge.getTarget()), edge);
            childToParent.put(child, edge);
            parentToChild.put(edge, child);
        }
    }
}
