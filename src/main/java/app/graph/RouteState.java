package app.graph;

import app.base.ItemList;
import app.geom.Location;
import app.geom.PointLocation;

/**
 * Where a dragged label is when it is dropped: the label moved by the pointer's way since the
 * press, and the path and place it had before.
 */
class RouteState
{
    /**
     * How close, in screen pixels, a drop must be to a place on the edge.
     */
    private static final double THRESHOLD = 10;

    EdgePath path;
    final EdgeLabel label;
    final EdgeContext context;
    final EdgePath sourcePath;
    final Location location;
    final Location area;
    private final double zoom;

    RouteState(EdgeLabelMover mover, SelectionEvent event)
    {
        label = (EdgeLabel) event.getLabel();
        context = EdgeLabelMover.getFactory(mover);
        sourcePath = EdgeLabelMover.getSourcePath(mover);
        path = EdgeLabelMover.getCurrentPath(mover);
        area = EdgeLabelMover.getAnchor(mover);
        PointLocation start = EdgeLabelMover.getStartPoint(mover);
        location = area.copy();
        location.setPosition(new PointLocation(start.x + event.getX() - EdgeLabelMover.getStartX(mover),
                                               start.y + event.getY() - EdgeLabelMover.getStartY(mover)));
        zoom = event.getProvider().view.getZoom();
    }

    /**
     * Puts the label back on the path and place it had before.
     */
    void restore()
    {
        path = sourcePath;
        location.setPosition(area.getPosition());
    }

    /**
     * The position of the first result, or the label's old position when there is none.
     */
    PointLocation pickPoint(ItemList results)
    {
        return results.isEmpty() ? area.getPosition() : ((RouteResult) results.get(0)).position;
    }

    Location getOriginalLocation()
    {
        return area;
    }

    double getZoom()
    {
        return zoom;
    }

    double getThreshold()
    {
        return THRESHOLD / zoom;
    }
}
