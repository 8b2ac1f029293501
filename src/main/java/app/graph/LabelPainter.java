/*
 * Paints an edge's label list onto the given graphics context.
 */
package app.graph;

import java.awt.Graphics2D;

public interface LabelPainter
{
    void paintLabel(EdgeLabelList labels, Graphics2D g);
}
