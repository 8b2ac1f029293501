package app.graph;

import app.geom.PointLocation;

/**
 * A handle on a segment of a path. It sits at a point and can be moved.
 */
class RoutedSegment
{
    final PathSegment segment;
    final byte index;
    PointLocation location;

    RoutedSegment(PathSegment segment, PointLocation location, byte index)
    {
        this.segment = segment;
        this.location = location;
        this.index = index;
    }

    /**
     * The handle's point for the given handle coordinates.
     */
    PointLocation locateHandle(double hx, double hy)
    {
        return new PointLocation(xOf(hx), yOf(hy));
    }

    boolean hasOwner()
    {
        return false;
    }

    public void moveTo(double hx, double hy)
    {
        location = locateHandle(hx, hy);
    }

    /**
     * The x of the path point for a handle x; a handle is where its point is.
     */
    double xOf(double hx)
    {
        return hx;
    }

    double yOf(double hy)
    {
        return hy;
    }
}
