/*
 * Immutable pair of start and end points that can only be read once built.
 */
package app.geom;

/**
 * Straight line between two points.
 */
public class Segment
{
    private final PointLocation start;
    private final PointLocation end;

    public Segment(PointLocation start, PointLocation end)
    {
        this.start = start;
        this.end = end;
    }

    public PointLocation getStart()
    {
        return start;
    }

    public PointLocation getEnd()
    {
        return end;
    }
}
