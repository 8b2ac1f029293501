/*
 * Copies a graph by first creating a new graph through a wrapper around the factory, then one new
 * node per source node, then one edge per source edge. A map from each source node to its copy
 * lets each new edge be joined to the copies of its ends.
 */
package app.graph;

import java.util.HashMap;
import java.util.Map;

import A.util.GraphFactory;
import app.base.DiagramElement;
import app.base.ElementIterator;
import app.base.Graph;
import app.base.NodeRef;

/**
 * Copies graphs: the factory creates the graph, the builder its nodes and edges.
 */
class GraphBuilder
{
    private final GraphFactory factory;

    GraphBuilder(GraphFactory factory)
    {
        this.factory = factory;
    }

    Graph copy(Graph source)
    {
        GraphFactory wrapper = new FactoryWrapper(this, factory);
        Graph graph = wrapper.createGraph();
        // All nodes are copied before any edge so both ends of each edge can be looked up here; an
        // end the node iterator did not reach maps to null.
        Map<DiagramElement, DiagramElement> copies = new HashMap<>();
        for (ElementIterator it = source.nodeIterator(); it.hasCurrent(); it.advance())
        {
            copies.put(it.current(), wrapper.createNode(graph, it.current()));
        }
        for (NodeRef edge : source.edges())
        {
            wrapper.createEdge(graph, copies.get(edge.getSource()), copies.get(edge.getTarget()), edge);
        }
        return graph;
    }

    /**
     * The original is not used, so the copy is a plain new node of graph.
     */
    DiagramElement createNodeElement(Graph graph, DiagramElement original)
    {
        return graph.createNode();
    }

    /**
     * The original edge is not used; only the copied ends carry over.
     */
    NodeRef createEdgeElement(Graph graph, DiagramElement source, DiagramElement target, NodeRef original)
    {
        return graph.createEdge(source, target);
    }
}
