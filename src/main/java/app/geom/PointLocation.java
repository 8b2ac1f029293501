/*
 * Fixed x and y coordinates, readable as fields or getters, plus a Euclidean distance helper.
 */
package app.geom;

/**
 * Immutable point.
 */
public class PointLocation
{
    public static final PointLocation ORIGIN = new PointLocation(0, 0);

    public final double x;
    public final double y;

    public PointLocation(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public static double distance(PointLocation a, PointLocation b)
    {
        // For (0, 0) and (3, 4) this gives 5.
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
