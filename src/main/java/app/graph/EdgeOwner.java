package app.graph;

import java.util.ArrayList;
import java.util.List;

import app.geom.PointLocation;

/**
 * An edge path with its anchor; it creates the handles of its segments and records where a handle
 * was moved to, relative to the anchor.
 */
class EdgeOwner
{
    private final PointLocation anchor;
    private final List<PointLocation> path;
    private final Router router = new Router();
    Position handlePosition;

    EdgeOwner(PointLocation anchor, List<PointLocation> path)
    {
        this.anchor = anchor;
        this.path = path;
    }

    /**
     * One handle per segment, at the segment's middle.
     */
    List<SegmentHandle> createHandles()
    {
        List<SegmentHandle> handles = new ArrayList<>();
        for (int i = 0; i + 1 < path.size(); i++)
        {
            PointLocation a = path.get(i);
            PointLocation b = path.get(i + 1);
            handles.add(new SegmentHandle(this, new PathSegment(a, b), new PointLocation((a.x + b.x) / 2, (a.y + b.y) / 2), (byte) i));
        }
        return handles;
    }

    Router getRouter()
    {
        return router;
    }

    PointLocation getAnchor()
    {
        return anchor;
    }

    void moveHandle(Position position)
    {
        handlePosition = position;
    }

    /**
     * Turns points into positions relative to an anchor and back.
     */
    static final class Router
    {
        Router getLocator()
        {
            return this;
        }

        PointLocation locate(EdgeOwner owner, Position position)
        {
            return new PointLocation(owner.anchor.x + position.dx, owner.anchor.y + position.dy);
        }

        Position toPosition(PointLocation anchor, PointLocation point)
        {
            return new Position(point.x - anchor.x, point.y - anchor.y);
        }
    }
}
