package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something a view paints over its graph.
 */
interface Drawable
{
    void paint(Graphics2D g);

    Rectangle getBounds();
}
