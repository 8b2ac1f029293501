package app.graph;

import java.awt.geom.Point2D;

import app.geom.PointLocation;

/**
 * A view of a DiagramGraph: its canvas shows the graph around the view's location, at its
 * zoom, and can show a magnifying lens.
 */
class Viewer
{
    final GraphRenderer canvas = new GraphRenderer();
    private final MagnifierPainter magnifier;

    Viewer(DiagramGraph graph)
    {
        canvas.setGraph(graph);
        canvas.putClientProperty(EditorContext.class, new EditorContext(this));
        magnifier = new MagnifierPainter(this, new GraphRenderer());
    }

    DiagramGraph getGraph()
    {
        return canvas.getGraph();
    }

    static MagnifierPainter getMagnifier(Viewer viewer)
    {
        return viewer.magnifier;
    }

    /**
     * Shows the lens centred on the graph point at, on top of the other drawables.
     */
    void showMagnifier(PointLocation at, int radius, double zoom)
    {
        magnifier.setCenter(at);
        magnifier.setRadius(radius);
        magnifier.setZoom(zoom);
        canvas.removeDrawable(magnifier);
        canvas.addDrawable(magnifier);
    }

    void hideMagnifier()
    {
        canvas.removeDrawable(magnifier);
    }

    /**
     * The graph point in the middle of the canvas, as the canvas was sized when it was located.
     */
    Point2D getLocation()
    {
        return canvas.getCenter();
    }

    void setLocation(double x, double y)
    {
        canvas.setCenter(x, y);
    }

    double getZoom()
    {
        return canvas.getZoom();
    }

    void repaintView()
    {
        canvas.repaint();
    }
}
