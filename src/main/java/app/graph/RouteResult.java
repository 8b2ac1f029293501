package app.graph;

import app.geom.PointLocation;

/**
 * A place found for a dropped label: its path, its position and the area it affects.
 */
class RouteResult
{
    private final EdgePath path;
    final PointLocation position;
    final Box area;

    RouteResult(EdgePath path, PointLocation position, Box area)
    {
        this.path = path;
        this.position = position;
        this.area = area;
    }

    EdgePath getPath()
    {
        return path;
    }
}
