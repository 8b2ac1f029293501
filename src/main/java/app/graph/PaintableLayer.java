/*
 * Drawable that paints a fixed image at its natural size with its top-left at the bounds origin;
 * prepare does nothing, and getBounds returns a copy so callers cannot change the stored
 * rectangle.
 */
package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class PaintableLayer implements PreparedDrawable
{
    private final Rectangle bounds;
    private final BufferedImage image;

    PaintableLayer(BufferedImage image, Rectangle bounds)
    {
        this.image = image;
        this.bounds = bounds;
    }

    public void prepare(Graphics2D g) { }

    public void paint(Graphics2D g)
    {
        g.drawImage(image, bounds.x, bounds.y, null);
    }

    public Rectangle getBounds()
    {
        return new Rectangle(bounds);
    }
}
