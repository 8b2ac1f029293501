package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.base.NodeRef;
import app.geom.PointLocation;

/**
 * Paints the labels of an edge moved by a point, through a LabelPainter where one is given.
 */
class GraphPainter implements PainterFlag
{
    private final LabelPainter labelPainter;

    GraphPainter(LabelPainter labelPainter)
    {
        this.labelPainter = labelPainter;
    }

    void paintAt(Graphics2D g, EdgeLabelList labels, PointLocation offset)
    {
        Graphics2D gfx = (Graphics2D) g.create();
        gfx.translate(offset.x, offset.y);
        if (labelPainter != null)
        {
            labelPainter.paintLabel(labels, gfx);
        }
        else
        {
            for (int i = 0; i < labels.getLabelCount(); i++)
            {
                labels.getLabel(i).paint(gfx);
            }
        }
        gfx.dispose();
    }

    Rectangle boundsAt(EdgeLabelList labels, PointLocation offset)
    {
        Rectangle bounds = new Rectangle(0, 0, -1, -1);
        for (int i = 0; i < labels.getLabelCount(); i++)
        {
            bounds.add(labels.getLabel(i).getBounds());
        }
        bounds.translate((int)Math.floor(offset.x), (int)Math.floor(offset.y));
        return bounds;
    }

    /**
     * A painter of the edge's labels that holds graph and edge weakly.
     */
    WeakGraphPainter painterFor(DiagramGraph graph, NodeRef edge, PointLocation offset)
    {
        WeakGraphPainter painter = new WeakGraphPainter(this, this);
        painter.assign(graph, edge, offset);
        return painter;
    }
}
