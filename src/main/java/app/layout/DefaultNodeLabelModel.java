package app.layout;

import java.awt.geom.Rectangle2D;

import app.geom.Location;
import app.geom.PointLocation;

/**
 * Places a label at a fixed offset from its node's top-left corner.
 */
public class DefaultNodeLabelModel implements LabelPlacementStrategy
{
    public Object createParameter(Location location, Rectangle2D nodeLayout)
    {
        PointLocation position = location.getPosition();
        return new PointLocation(position.x - nodeLayout.getX(), position.y - nodeLayout.getY());
    }
}
