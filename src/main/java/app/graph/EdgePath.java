package app.graph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import app.geom.PointLocation;
import app.geom.Segment;

/**
 * A place on an edge: a segment, counted from the source (or from the target when negative), the
 * fraction of the way along it, and the placement beside it.
 */
public class EdgePath
{
    private final int segmentIndex;
    private final double ratio;
    private final byte placement;
    private final Segment segment;

    public EdgePath(int segmentIndex, double ratio, byte placement, Segment segment)
    {
        this.segmentIndex = segmentIndex;
        this.ratio = ratio;
        this.placement = placement;
        this.segment = segment;
    }

    public int getSegmentIndex()
    {
        return segmentIndex;
    }

    public byte getPlacement()
    {
        return placement;
    }

    public Segment getSegment()
    {
        return segment;
    }

    /**
     * The points of an edge: the source's centre, the bends, the target's centre.
     */
    public static List<PointLocation> route(Rectangle2D source, List<PointLocation> bends, Rectangle2D target)
    {
        List<PointLocation> points = new ArrayList<>();
        points.add(new PointLocation(source.getCenterX(), source.getCenterY()));
        points.addAll(bends);
        points.add(new PointLocation(target.getCenterX(), target.getCenterY()));
        return points;
    }

    /**
     * The place on the edge through points that is nearest to p.
     */
    public static EdgePath nearest(List<PointLocation> points, PointLocation p, byte placement)
    {
        EdgePath best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < points.size(); i++)
        {
            PointLocation a = points.get(i);
            PointLocation b = points.get(i + 1);
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double length2 = dx * dx + dy * dy;
            double t = length2 == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / length2;
            t = Math.max(0, Math.min(1, t));
            double distance = PointLocation.distance(p, new PointLocation(a.x + t * dx, a.y + t * dy));
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = new EdgePath(i, t, placement, new Segment(a, b));
            }
        }
        return best;
    }

    /**
     * The segment of the edge through points that path lies on.
     */
    static Segment segmentOn(List<PointLocation> points, EdgePath path)
    {
        int segments = points.size() - 1;
        int index = path.segmentIndex < 0 ? path.segmentIndex + segments : path.segmentIndex;
        index = Math.max(0, Math.min(segments - 1, index));
        return new Segment(points.get(index), points.get(index + 1));
    }

    /**
     * The point of the edge through points that path stands for.
     */
    public static PointLocation pointOn(List<PointLocation> points, EdgePath path)
    {
        Segment segment = segmentOn(points, path);
        PointLocation a = segment.getStart();
        PointLocation b = segment.getEnd();
        return new PointLocation(a.x + path.ratio * (b.x - a.x), a.y + path.ratio * (b.y - a.y));
    }
}
