package app.graph.grouping;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import app.base.DiagramElement;
import app.base.ElementList;
import app.graph.DiagramGraph;
import app.graph.LabelList;
import app.graph.ShapeContainer;

/**
 * The grouping model of a DiagramGraph: creates group nodes and keeps each group's content.
 */
public class GraphModel
{
    private final DiagramGraph graph;
    private final Map<DiagramElement, DiagramGraph> contents = new HashMap<>();

    public GraphModel(DiagramGraph graph)
    {
        this.graph = graph;
    }

    /**
     * Creates an empty group node, labelled by a group label and a folder.
     */
    public DiagramElement createNode(DiagramGraph g)
    {
        DiagramElement group = g.createNode();
        g.setLabels(group, new ShapeContainer(g, group, new LabelList(g, group), new Folder(g, group)));
        contents.put(group, new DiagramGraph(false));
        return group;
    }

    /**
     * The box around the elements, which a group of them starts with.
     */
    public Rectangle2D createSpec(ElementList elements)
    {
        return graph.unionOf(elements);
    }

    public DiagramElement createElement(Rectangle2D spec)
    {
        DiagramElement group = createNode(graph);
        graph.setLocation(group, spec.getX(), spec.getY());
        graph.setSize(group, spec.getWidth(), spec.getHeight());
        return group;
    }

    /**
     * Puts the elements into the group's content.
     */
    public void attach(ElementList elements, DiagramElement group)
    {
        DiagramGraph content = contents.get(group);
        for (DiagramElement e : elements)
        {
            content.add(e, graph.getNodeObject(e));
        }
    }

    /**
     * Puts the group behind its members in the drawing order.
     */
    public void finish(DiagramElement group)
    {
        graph.getNodeObject(group).setSortKey(-1);
    }

    /**
     * The content of a group, or null for a node that is no group.
     */
    public DiagramGraph lookup(DiagramElement group)
    {
        return contents.get(group);
    }

    static final class Folder extends LabelList implements ExpandableShape
    {
        private boolean expanded;

        Folder(DiagramGraph graph, DiagramElement element)
        {
            super(graph, element);
        }

        public boolean isExpanded()
        {
            return expanded;
        }

        public void setExpanded(boolean expanded)
        {
            this.expanded = expanded;
        }
    }
}
