/*
 * Grows a rectangle to cover every point and area added.
 */
package app.graph;

import java.awt.geom.Rectangle2D;

import app.geom.Location;
import app.geom.PointLocation;

/**
 * A box that grows to take in points and areas.
 */
class Box
{
    /**
     * Null until the first point arrives.
     */
    Rectangle2D.Double bounds;

    Box()
    {
    }

    Box(double x1, double y1, double x2, double y2)
    {
        addPoint(new PointLocation(x1, y1));
        addPoint(new PointLocation(x2, y2));
    }

    void addPoint(PointLocation p)
    {
        if (bounds == null)
        {
            // The first point gives a zero-size box at that point.
            bounds = new Rectangle2D.Double(p.x, p.y, 0, 0);
        }
        else
        {
            // Later points stretch the box: Box(5, 8, 1, 2) starts at (5, 8, 0, 0), then becomes
            // (1, 2, 4, 6).
            bounds.add(p.x, p.y);
        }
    }

    void addArea(Location area)
    {
        PointLocation p = area.getPosition();
        addPoint(p);
        // Adding the top-left and bottom-right corners covers the whole area.
        addPoint(new PointLocation(p.x + area.getWidth(), p.y + area.getHeight()));
    }
}
