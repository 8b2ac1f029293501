package app.graph;

import java.awt.Graphics2D;

/**
 * A drawable that gets ready before it is painted.
 */
interface PreparedDrawable extends Drawable
{
    void prepare(Graphics2D g);
}
