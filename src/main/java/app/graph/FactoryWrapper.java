package app.graph;

import app.base.DiagramElement;
import app.base.Graph;
import app.base.NodeRef;
import A.util.GraphFactory;
import java.util.Map;

/**
 * Wrapper around a {@link GraphFactory} that delegates node and edge creation
 * to a {@link GraphBuilder} and everything else to the wrapped factory.
 *
 */
class FactoryWrapper implements GraphFactory 
{

    private final GraphFactory innerFactory;
    private final GraphBuilder graphBuilder;

    /**
     * Creates a new instance of <code>FactoryWrapper</code> using the specified
     * <code>GraphBuilder</code> and the specified <code>GraphFactory</code>.
     */
    FactoryWrapper(final GraphBuilder graphBuilder, final GraphFactory factory) 
    {
        // Both arguments are stored without checks, so a null one fails only when a method
        // delegating to it is called.
        this.graphBuilder = graphBuilder;
        this.innerFactory = factory;
    }

    /**
     * Implementation that delegates node creation to {@link GraphBuilder#createNodeElement(Graph, DiagramElement)}.
     */
    public DiagramElement createNode(final Graph hg, final DiagramElement child)
    {
        // Nodes and edges are created only through graphBuilder, and the wrapped factory never
        // receives these calls.
        return graphBuilder.createNodeElement(hg, child);
    }

    /**
     * Implementation that delegates edge creation to {@link GraphBuilder#createEdgeElement(Graph, DiagramElement, DiagramElement, NodeRef)}.
     */
    public NodeRef createEdge(final Graph hg, final DiagramElement n1, final DiagramElement n2,
                              final NodeRef graphicalElement)
    {
        return graphBuilder.createEdgeElement(hg, n1, n2, graphicalElement);
    }

    public Graph createGraph()
    {
        // Graph creation and population pass through unchanged.
        return innerFactory.createGraph();
    }

    public void populateGraph(final Graph hg, final Graph parent)
    {
        innerFactory.populateGraph(hg, parent);
    }

    public void populateGraphWithMaps(final Graph hg, final Graph parent, 
                                      final Map childToParent, final Map parentToChild)
    {
        innerFactory.populateGraphWithMaps(hg, parent, childToParent, parentToChild);
    }
}
