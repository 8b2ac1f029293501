package app.graph;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base.DiagramElement;
import app.base.ElementIterator;
import app.base.Graph;
import app.base.NodeRef;
import app.geom.PointLocation;
import app.graph.grouping.GraphModel;
import app.layout.LabelOwner;
import app.layout.NodeLabelProvider;

/**
 * A graph that is drawn: each node has a DiagramObject, each edge an EdgeLabelList. Its views
 * repaint when it is refreshed outside of an update.
 */
public class DiagramGraph extends Graph implements LabelOwner, FactoryOwner
{
    private final Map<DiagramElement, DiagramObject> objects = new HashMap<>();
    private final Map<NodeRef, EdgeLabelList> edgeLabels = new HashMap<>();
    private final Set<DiagramElement> selection = new LinkedHashSet<>();
    private final List<GraphRenderer> views = new ArrayList<>();
    private final NodeLabelProvider labelProvider = new NodeLabelFactory(this, this);
    private final GraphModel model;
    private int updates;

    public DiagramGraph()
    {
        this(true);
    }

    /**
     * @param grouping whether the graph gets a grouping model
     */
    public DiagramGraph(boolean grouping)
    {
        model = grouping ? new GraphModel(this) : null;
    }

    public DiagramElement createNode()
    {
        DiagramElement node = new DiagramElement();
        add(node, new GraphNode(this, node));
        return node;
    }

    public NodeRef createEdge(DiagramElement source, DiagramElement target)
    {
        NodeRef edge = super.createEdge(source, target);
        edgeLabels.put(edge, new EdgeLabelList(this, edge));
        return edge;
    }

    /**
     * Removes the node with its edges; it is no longer selected or groupable.
     */
    public void remove(DiagramElement node)
    {
        super.remove(node);
        objects.remove(node);
        selection.remove(node);
    }

    /**
     * Makes a node of another graph, with its object, part of this graph too; the listeners hear
     * of it once it has its object.
     */
    public void add(DiagramElement node, DiagramObject object)
    {
        objects.put(node, object);
        add(node);
    }

    public NodeLabelProvider getLabelProvider()
    {
        return labelProvider;
    }

    /**
     * The grouping model, which also finds the content of a group; null where there is none.
     */
    public GraphModel getView()
    {
        return model;
    }

    public DiagramObject getNodeObject(DiagramElement node)
    {
        return objects.get(node);
    }

    /**
     * The node's bounds, live.
     */
    public Rectangle2D getNodeLayout(DiagramElement node)
    {
        return objects.get(node).bounds;
    }

    /**
     * A copy of the node's bounds.
     */
    public Rectangle2D getNodeGeometry(DiagramElement node)
    {
        return (Rectangle2D) getNodeLayout(node).clone();
    }

    public EdgeLabelList getEdgeLabels(NodeRef edge)
    {
        return edgeLabels.get(edge);
    }

    /**
     * The edge's bends.
     */
    public List<PointLocation> getEdgeLayout(NodeRef edge)
    {
        return Collections.unmodifiableList(edgeLabels.get(edge).bends);
    }

    public LabelList getLabels(DiagramElement node)
    {
        return objects.get(node).labels;
    }

    public void setLabels(DiagramElement node, LabelList labels)
    {
        objects.get(node).labels = labels;
    }

    public boolean isGroupable(DiagramElement node)
    {
        return objects.containsKey(node);
    }

    public void setSelected(DiagramElement node, boolean selected)
    {
        if (selected)
        {
            selection.add(node);
        }
        else
        {
            selection.remove(node);
        }
        refresh();
    }

    public ElementIterator selectedElements()
    {
        return iterate(new ArrayList<>(selection));
    }

    /**
     * Moves the node so that its centre is at (x, y).
     */
    public void setPosition(DiagramElement node, double x, double y)
    {
        Rectangle2D.Double bounds = objects.get(node).bounds;
        setLocation(node, x - bounds.width / 2, y - bounds.height / 2);
    }

    /**
     * Moves the node so that its top-left corner is at (x, y).
     */
    public void setLocation(DiagramElement node, double x, double y)
    {
        Rectangle2D.Double bounds = objects.get(node).bounds;
        bounds.x = x;
        bounds.y = y;
        refresh();
    }

    public void setSize(DiagramElement node, double width, double height)
    {
        Rectangle2D.Double bounds = objects.get(node).bounds;
        bounds.width = width;
        bounds.height = height;
        refresh();
    }

    /**
     * The union of the nodes' bounds.
     */
    public Rectangle getBounds()
    {
        Rectangle2D union = unionOf(objects.keySet());
        return union == null ? new Rectangle() : union.getBounds();
    }

    /**
     * The union of the given nodes' bounds, or null for no nodes.
     */
    public Rectangle2D unionOf(Collection<DiagramElement> nodes)
    {
        Rectangle2D union = null;
        for (DiagramElement node : nodes)
        {
            if (union == null)
            {
                union = getNodeGeometry(node);
            }
            else
            {
                union.add(getNodeLayout(node));
            }
        }
        return union;
    }

    public void beginUpdate()
    {
        updates++;
    }

    /**
     * Ends an update; the outermost one refreshes the views.
     */
    public void endUpdate()
    {
        updates--;
        refresh();
    }

    /**
     * Repaints the views, unless an update is running.
     */
    public void refresh()
    {
        if (updates == 0)
        {
            for (GraphRenderer view : new ArrayList<>(views))
            {
                view.repaint();
            }
        }
    }

    void attachView(GraphRenderer view)
    {
        views.add(view);
    }

    public void detachView(GraphRenderer view)
    {
        views.remove(view);
    }
}
