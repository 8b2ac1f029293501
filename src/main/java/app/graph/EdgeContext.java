package app.graph;

import java.awt.Dimension;
import java.util.List;

import app.base.ItemList;
import app.geom.Location;
import app.geom.PointLocation;
import app.layout.RouteContext;
import app.layout.RouteOption;

/**
 * The edge label model: finds the places on an edge where a label may sit.
 */
public class EdgeContext
{
    /**
     * The fractions along each segment that candidates are offered at.
     */
    private static final double[] CANDIDATE_RATIOS = { 0.25, 0.5, 0.75 };

    public Object getDefaultPath()
    {
        return new EdgePath(0, 0.5, (byte)0, null);
    }

    /**
     * The place nearest to the centre of location, with the given placement.
     */
    public EdgePath findPath(Location location, EdgeLabelList labels, EdgePath current, byte placement)
    {
        return EdgePath.nearest(labels.getPoints(), location.getCenter(), placement);
    }

    public Object bestPath(Location location, EdgeLabelList labels, DiagramObject source, DiagramObject target)
    {
        return EdgePath.nearest(EdgePath.route(source.bounds, labels.bends, target.bounds), location.getCenter(), (byte)0);
    }

    /**
     * Centres location on the place path stands for, and returns it.
     */
    public Location locate(Location location, EdgeLabelList labels, DiagramObject source, DiagramObject target, EdgePath path)
    {
        PointLocation center = EdgePath.pointOn(EdgePath.route(source.bounds, labels.bends, target.bounds), path);
        location.setPosition(new PointLocation(center.x - location.getWidth() / 2, center.y - location.getHeight() / 2));
        return location;
    }

    /**
     * The places offered along every segment, each with a label-sized location.
     */
    public ItemList candidates(RouteContext context, EdgeLabelList labels, DiagramObject source, DiagramObject target)
    {
        List<PointLocation> points = EdgePath.route(source.bounds, labels.bends, target.bounds);
        Dimension size = context.getLabelSize();
        byte placement = context.getPath().getPlacement();
        ItemList options = new ItemList();
        for (int i = 0; i + 1 < points.size(); i++)
        {
            for (double ratio : CANDIDATE_RATIOS)
            {
                EdgePath path = new EdgePath(i, ratio, placement, null);
                PointLocation center = EdgePath.pointOn(points, path);
                options.add(new RouteOption(new Location(center.x - size.width / 2.0, center.y - size.height / 2.0,
                                                         size.width, size.height), path));
            }
        }
        return options;
    }
}
