package A.util;

import java.util.Map;

import app.base.DiagramElement;
import app.base.Graph;
import app.base.NodeRef;

/**
 * Creates graphs and their elements, and fills a graph from another one.
 */
public interface GraphFactory
{
    Graph createGraph();

    DiagramElement createNode(Graph graph, DiagramElement original);

    NodeRef createEdge(Graph graph, DiagramElement source, DiagramElement target, NodeRef original);

    void populateGraph(Graph graph, Graph parent);

    /**
     * Fills graph with a copy of parent and records which element stands for which.
     */
    void populateGraphWithMaps(Graph graph, Graph parent, Map childToParent, Map parentToChild);
}
