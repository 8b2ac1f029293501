/*
 * Keeps a label's size and placement settings and derives its location from the points of its
 * owning EdgeLabelList. The box is recomputed from the list on every call, so it follows the edge
 * as the edge moves. list must be set before any location, bounds, segment or edge is asked for.
 */
package app.graph;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import app.base.NodeRef;
import app.geom.Location;
import app.geom.PointLocation;
import app.geom.Segment;
import app.layout.EdgeLabelModel;
import app.layout.EdgeLabelParams;
import app.layout.EdgeLabelPlacer;

/**
 * A label on an edge. It is centred on the place of the edge that its parameter, an EdgePath,
 * stands for; without one, on the middle of the first segment.
 */
public class EdgeLabel implements EdgeLabelModel, Paintable
{
    EdgeLabelList list;
    /**
     * Only an EdgePath is used for placement; null or any other object falls back to the default.
     */
    private Object parameter;
    byte placementMode;
    Insets insets;
    /**
     * Content width and height default to 20 by 10 until setContentSize changes them.
     */
    private double width = 20;
    private double height = 10;
    EdgeLabelPlacer model;
    EdgeLabelParams params;

    public Location getLocation()
    {
        // Centres the box on the point: centre (100, 50) with size 20 by 10 gives top-left (90,
        // 45).
        PointLocation center = EdgePath.pointOn(list.getPoints(), path());
        return new Location(center.x - width / 2, center.y - height / 2, width, height);
    }

    /**
     * The segment of the edge that the label sits on.
     */
    Segment getSegment()
    {
        return EdgePath.segmentOn(list.getPoints(), path());
    }

    private EdgePath path()
    {
        // A new default path on each call, so nothing stored changes.
        return parameter instanceof EdgePath ? (EdgePath) parameter : new EdgePath(0, 0.5, (byte)0, null);
    }

    public Object getParameter()
    {
        return parameter;
    }

    public void setParameter(Object parameter)
    {
        this.parameter = parameter;
    }

    public NodeRef getEdge()
    {
        return list.edge;
    }

    public EdgeLabelList getLabelList()
    {
        return list;
    }

    public Dimension getLabelSize()
    {
        // Rounds each side up, so 20.4 by 9.1 gives 21 by 10.
        return new Dimension((int)Math.ceil(width), (int)Math.ceil(height));
    }

    public void setPlacementMode(byte placementMode)
    {
        this.placementMode = placementMode;
    }

    public void setInsets(Insets insets)
    {
        this.insets = insets;
    }

    public void setContentSize(double width, double height)
    {
        this.width = width;
        this.height = height;
    }

    public void setModel(EdgeLabelPlacer model, Object parameter)
    {
        this.model = model;
        // Sets model and parameter together, so a new model comes with its own parameter.
        this.parameter = parameter;
    }

    public void setPlacementParams(EdgeLabelParams params)
    {
        this.params = params;
    }

    public Rectangle getBounds()
    {
        Location location = getLocation();
        PointLocation position = location.getPosition();
        // Floors the corner and rounds the size up: a box at (90.5, 45.2) sized 20 by 10 gives
        // (90, 45, 20, 10).
        return new Rectangle((int)Math.floor(position.x), (int)Math.floor(position.y),
                             (int)Math.ceil(location.getWidth()), (int)Math.ceil(location.getHeight()));
    }

    public void paint(Graphics2D g)
    {
        // Unselected labels show an outline of their bounds, while paintSelected fills them.
        g.draw(getBounds());
    }

    public void paintSelected(Graphics2D g)
    {
        g.fill(getBounds());
    }
}
