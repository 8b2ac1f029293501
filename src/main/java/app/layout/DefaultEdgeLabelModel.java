package app.layout;

import java.awt.geom.Rectangle2D;
import java.util.List;

import app.geom.Location;
import app.geom.PointLocation;
import app.graph.EdgePath;

/**
 * Places a label on the point of the edge nearest to the given location.
 */
public class DefaultEdgeLabelModel implements EdgeLabelPlacer
{
    public Object createParameter(Location location, List<PointLocation> bends, Rectangle2D source, Rectangle2D target)
    {
        return EdgePath.nearest(EdgePath.route(source, bends, target), location.getCenter(), (byte)0);
    }
}
