package app.layout;

import java.awt.geom.Rectangle2D;
import java.util.List;

import app.geom.Location;
import app.geom.PointLocation;

/**
 * Turns a label location into the parameter that places the label on its edge. The edge runs
 * from the source's centre through its bends to the target's centre.
 */
public interface EdgeLabelPlacer
{
    Object createParameter(Location location, List<PointLocation> bends, Rectangle2D source, Rectangle2D target);
}
