package app.base;

/**
 * An edge of a {@link Graph}, from its source node to its target node.
 */
public class NodeRef
{
    private final Graph graph;
    private final DiagramElement source;
    private final DiagramElement target;

    NodeRef(Graph graph, DiagramElement source, DiagramElement target)
    {
        this.graph = graph;
        this.source = source;
        this.target = target;
    }

    public Graph getGraph()
    {
        return graph;
    }

    public DiagramElement getSource()
    {
        return source;
    }

    public DiagramElement getTarget()
    {
        return target;
    }

    public boolean isSelfLoop()
    {
        return source == target;
    }
}
