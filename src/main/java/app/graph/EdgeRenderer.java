/*
 * Draws an edge and reports its start and end locations; the routed variants draw or fill at a
 * given position, delta and angle.
 */
package app.graph;

import java.awt.Graphics2D;

import app.geom.Location;

public interface EdgeRenderer
{
    void paintEdge(HyperlinkTarget edge, Graphics2D g);
    void drawRouted(HyperlinkTarget edge, Graphics2D g, double x, double y, double delta, double angle);
    void fillRouted(HyperlinkTarget edge, Graphics2D g, double x, double y, double delta, double angle);
    Location getEdgeStart(HyperlinkTarget edge);
    Location getEdgeEnd(HyperlinkTarget edge);
}
