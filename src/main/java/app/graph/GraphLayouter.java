package app.graph;

import java.util.ArrayList;
import java.util.List;

import app.base.ElementIterator;

/**
 * Puts the node objects of a graph in the order they are drawn in.
 */
class GraphLayouter
{
    List<DiagramObject> order(DiagramGraph graph)
    {
        List<DiagramObject> objects = new ArrayList<>();
        for (ElementIterator it = graph.nodeIterator(); it.hasCurrent(); it.advance())
        {
            objects.add(graph.getNodeObject(it.current()));
        }
        objects.sort(new ItemComparator(this));
        return objects;
    }
}
