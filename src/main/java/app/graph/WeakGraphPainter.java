package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;

import app.base.NodeRef;
import app.geom.PointLocation;

/**
 * Paints the edge labels of a node that is held only weakly, so a painter left registered never
 * keeps the graph or node alive. Once either is gone, or the node has left the graph, it paints
 * nothing and reports empty bounds.
 */
final class WeakGraphPainter implements Drawable
{
    private PointLocation layout;
    private WeakReference graphRef;
    private WeakReference nodeRef;
    private final GraphPainter painter;

    private WeakGraphPainter(GraphPainter painter)
    {
        this.painter = painter;
    }

    public void paint(Graphics2D g)
    {
        // Each referent is read once and passed on, so the null check and the use see the same
        // objects even if a collection happens in between.
        drawLayout(g, graph(), node());
    }

    private void drawLayout(Graphics2D g, DiagramGraph graph, NodeRef node)
    {
        if (graph != null && node != null && graph.contains(node))
        {
            EdgeLabelList labels = graph.getEdgeLabels(node);
            painter.paintAt(g, labels, layout);
        }
    }

    public Rectangle getBounds()
    {
        return computeBounds(graph(), node());
    }

    private Rectangle computeBounds(DiagramGraph graph, NodeRef node)
    {
        Rectangle bounds;

        if (graph != null && node != null && graph.contains(node))
        {
            EdgeLabelList labels = graph.getEdgeLabels(node);
            bounds = painter.boundsAt(labels, layout);
        }
        else
        {
            // The negative size makes this rectangle report itself as empty.
            bounds = new Rectangle(0, 0, -1, -1);
        }

        return bounds;
    }

    void assign(DiagramGraph graph, NodeRef node, PointLocation layout)
    {
        // A null argument clears the reference instead of wrapping null.
        graphRef = (graph == null ? null : new WeakReference(graph));
        nodeRef = (node == null ? null : new WeakReference(node));
        this.layout = layout;
    }

    private DiagramGraph graph()
    {
        return (graphRef == null ? null : (DiagramGraph)graphRef.get());
    }

    private NodeRef node()
    {
        return (nodeRef == null ? null : (NodeRef)nodeRef.get());
    }

    WeakGraphPainter(GraphPainter painter, PainterFlag flag)
    {
        this(painter);
    }
}
