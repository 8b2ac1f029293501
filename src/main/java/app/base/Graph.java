package app.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.graph.NodeListener;

/**
 * Directed graph of nodes and edges. Its NodeListeners hear each node added and removed.
 */
public class Graph
{
    private final List<DiagramElement> nodes = new ArrayList<>();
    private final List<NodeRef> edges = new ArrayList<>();
    private final List<NodeListener> listeners = new ArrayList<>();

    public DiagramElement createNode()
    {
        DiagramElement node = new DiagramElement();
        add(node);
        return node;
    }

    public NodeRef createEdge(DiagramElement source, DiagramElement target)
    {
        NodeRef edge = new NodeRef(this, source, target);
        edges.add(edge);
        return edge;
    }

    /**
     * Makes a node of another graph part of this graph too, and tells the listeners.
     */
    public void add(DiagramElement node)
    {
        if (!nodes.contains(node))
        {
            nodes.add(node);
            for (NodeListener listener : new ArrayList<>(listeners))
            {
                listener.onNodeAdded(node);
            }
        }
    }

    /**
     * Makes an edge of another graph, and its end nodes, part of this graph too.
     */
    public void add(NodeRef edge)
    {
        add(edge.getSource());
        add(edge.getTarget());
        edges.add(edge);
    }

    /**
     * Removes the node together with its edges.
     */
    public void remove(DiagramElement node)
    {
        edges.removeIf(e -> e.getSource() == node || e.getTarget() == node);
        if (nodes.remove(node))
        {
            for (NodeListener listener : new ArrayList<>(listeners))
            {
                listener.onNodeRemoved(node);
            }
        }
    }

    public void remove(NodeRef edge)
    {
        edges.remove(edge);
    }

    public boolean contains(NodeRef edge)
    {
        return edges.contains(edge);
    }

    public List<NodeRef> edges()
    {
        return Collections.unmodifiableList(edges);
    }

    public ElementIterator nodeIterator()
    {
        return iterate(new ArrayList<>(nodes));
    }

    /**
     * The targets of the node's outgoing edges.
     */
    public ElementIterator neighbors(DiagramElement node)
    {
        List<DiagramElement> result = new ArrayList<>();
        for (NodeRef edge : edges)
        {
            if (edge.getSource() == node)
            {
                result.add(edge.getTarget());
            }
        }
        return iterate(result);
    }

    public void addNodeListener(NodeListener listener)
    {
        listeners.add(listener);
    }

    protected static ElementIterator iterate(final List<DiagramElement> list)
    {
        return new ElementIterator()
        {
            private int index;

            public boolean hasCurrent()
            {
                return index < list.size();
            }

            public DiagramElement current()
            {
                return list.get(index);
            }

            public void advance()
            {
                index++;
            }
        };
    }
}
