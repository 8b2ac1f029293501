package app.layout;

import java.awt.geom.Rectangle2D;

import app.geom.Location;

/**
 * Turns a label location into the parameter that places the label on its node.
 */
public interface LabelPlacementStrategy
{
    Object createParameter(Location location, Rectangle2D nodeLayout);
}
