/*
 * Ties a graph to a list of edges, which the second constructor starts with one entry.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

import app.base.Graph;
import app.base.NodeRef;

/**
 * A realizer of a graph that records edges.
 */
abstract class BaseRealizer implements Realizer
{
    final Graph element;
    /**
     * Shared with subclasses in this package, which add through addEdge.
     */
    final List<NodeRef> edges = new ArrayList<>();

    BaseRealizer(Graph graph)
    {
        element = graph;
    }

    BaseRealizer(Graph graph, NodeRef edge)
    {
        this(graph);
        addEdge(edge);
    }

    void addEdge(NodeRef edge)
    {
        edges.add(edge);
    }
}
