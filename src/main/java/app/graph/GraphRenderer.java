package app.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import app.base.NodeRef;
import app.geom.PointLocation;
import app.geom.Segment;
import app.vector.VectorFactory;

/**
 * Renders a DiagramGraph, then its drawables, so that the point (centerX, centerY) of the graph
 * is at (anchorX, anchorY), the middle of its size when the centre was set, at its zoom.
 */
class GraphRenderer extends javax.swing.JComponent
{
    private DiagramGraph graph;
    private double zoom = 1;
    private double centerX;
    private double centerY;
    private double anchorX;
    private double anchorY;
    private final List<Drawable> drawables = new ArrayList<>();
    private EdgeRenderer edgeRenderer;

    GraphRenderer()
    {
        setOpaque(true);
        setBackground(Color.WHITE);
    }

    void setGraph(DiagramGraph graph)
    {
        if (this.graph != null)
        {
            this.graph.detachView(this);
        }
        this.graph = graph;
        graph.attachView(this);
    }

    DiagramGraph getGraph()
    {
        return graph;
    }

    void setEdgeRenderer(EdgeRenderer edgeRenderer)
    {
        this.edgeRenderer = edgeRenderer;
    }

    double getZoom()
    {
        return zoom;
    }

    void setZoom(double zoom)
    {
        this.zoom = zoom;
    }

    Point2D getCenter()
    {
        return new Point2D.Double(centerX, centerY);
    }

    void setCenter(double x, double y)
    {
        centerX = x;
        centerY = y;
        anchorX = getWidth() / 2.0;
        anchorY = getHeight() / 2.0;
    }

    void addDrawable(Drawable drawable)
    {
        drawables.add(drawable);
        repaint();
    }

    void removeDrawable(Drawable drawable)
    {
        drawables.remove(drawable);
        repaint();
    }

    List<Drawable> getDrawables()
    {
        return drawables;
    }

    protected void paintComponent(Graphics g)
    {
        render((Graphics2D) g);
    }

    void render(Graphics2D g)
    {
        Graphics2D gfx = (Graphics2D) g.create();
        // The background covers what was painted before, e.g. in a reused lens buffer.
        gfx.setColor(getBackground());
        gfx.fillRect(0, 0, getWidth(), getHeight());
        gfx.translate(anchorX, anchorY);
        gfx.scale(zoom, zoom);
        gfx.translate(-centerX, -centerY);
        paintGraph(gfx);
        // A drawable may re-register itself while it paints, so a copy is walked.
        for (Drawable drawable : new ArrayList<>(drawables))
        {
            drawable.paint(gfx);
        }
        gfx.dispose();
    }

    /**
     * An image of the given region of the graph at zoom 1, as a layer to paint later.
     */
    PreparedDrawable prepare(Rectangle region)
    {
        BufferedImage image = new BufferedImage(region.width, region.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.translate(-region.x, -region.y);
        paintGraph(g);
        g.dispose();
        return new PaintableLayer(image, region);
    }

    /**
     * The objects that sort behind the nodes (groups) go under the edges, the others over them.
     */
    private void paintGraph(Graphics2D g)
    {
        List<DiagramObject> objects = new GraphLayouter().order(graph);
        int behind = 0;
        while (behind < objects.size() && objects.get(behind).getSortKey() < 0)
        {
            behind++;
        }
        paintObjects(g, objects.subList(0, behind));
        for (NodeRef edge : graph.edges())
        {
            EdgeLabelList labels = graph.getEdgeLabels(edge);
            g.setColor(Color.BLACK);
            if (edgeRenderer != null)
            {
                edgeRenderer.paintEdge(labels, g);
            }
            else
            {
                Path2D.Double line = new Path2D.Double();
                for (PointLocation p : labels.getPoints())
                {
                    if (line.getCurrentPoint() == null)
                    {
                        line.moveTo(p.x, p.y);
                    }
                    else
                    {
                        line.lineTo(p.x, p.y);
                    }
                }
                g.draw(line);
            }
            for (int i = 0; i < labels.getLabelCount(); i++)
            {
                // Each label turns with the segment it sits on.
                EdgeLabel label = labels.getLabel(i);
                Segment segment = label.getSegment();
                RotatedPaintable rotated = new RotatedPaintable(label, true);
                rotated.setDirection(VectorFactory.of(segment.getEnd().x - segment.getStart().x, segment.getEnd().y - segment.getStart().y));
                rotated.paint(g);
            }
        }
        paintObjects(g, objects.subList(behind, objects.size()));
    }

    private void paintObjects(Graphics2D g, List<DiagramObject> objects)
    {
        for (DiagramObject object : objects)
        {
            Rectangle2D bounds = object.bounds;
            g.setColor(Color.ORANGE);
            g.fill(bounds);
            g.setColor(Color.BLACK);
            g.draw(bounds);
            g.drawString(graph.getLabels(object.node).getText(), (float)bounds.getX() + 2, (float)bounds.getY() + 12);
        }
    }
}
