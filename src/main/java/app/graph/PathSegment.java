package app.graph;

import app.geom.PointLocation;

/**
 * A segment of an edge's path.
 */
class PathSegment
{
    final PointLocation start;
    final PointLocation end;

    PathSegment(PointLocation start, PointLocation end)
    {
        this.start = start;
        this.end = end;
    }
}
