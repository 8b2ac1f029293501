package app.geom;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public final class BoundsUtil
{
    private BoundsUtil()
    {
    }

    /**
     * Writes into result the smallest integer box enclosing the rectangle (x, y, w, h) under t.
     */
    public static void transformBounds(double x, double y, double w, double h, AffineTransform t, Rectangle result)
    {
        result.setRect(t.createTransformedShape(new Rectangle2D.Double(x, y, w, h)).getBounds2D());
    }
}
