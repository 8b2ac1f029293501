package app.graph;

import java.awt.Graphics2D;

/**
 * A drawable that can also paint itself selected.
 */
interface Paintable extends Drawable
{
    void paintSelected(Graphics2D g);
}
