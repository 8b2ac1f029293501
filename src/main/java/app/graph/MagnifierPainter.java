/*
 * Draws a magnifying lens over the canvas: a circle of radius screen pixels around center, showing
 * the diagram rendered by a secondary GraphRenderer at a higher zoom, with a black outline. For
 * one render, collectPending lends the canvas's other drawables to that renderer and flushPending
 * takes them back. By default the lens is rendered into an offscreen buffer whose pixels outside
 * the circle are made transparent; when the canvas has the noDoubleBuffering client property it is
 * clipped to the ellipse and drawn directly. paint draws only on alternate calls.
 */
package app.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

import app.base.ItemList;
import app.geom.PointLocation;

class MagnifierPainter implements Drawable
{
    /**
     * ARGB value with zero alpha, so setRGB makes the pixel fully transparent in the alpha-capable
     * buffer.
     */
    private static final int TRANSPARENT = 0xFFFFFF;
    private final Viewer viewer;
    /**
     * Secondary renderer for the lens content; it is given the graph before each render and
     * detached from it afterwards.
     */
    private GraphRenderer view;
    private boolean toggle;
    private BufferedImage buffer;
    /**
     * Stack of canvas drawables lent to the view during one render; flushPending empties it.
     */
    ItemList pending;
    private PointLocation center;
    /**
     * Lens radius in screen pixels; computeFrame divides it by the canvas zoom to get world units.
     */
    private int radius;
    /**
     * Magnification relative to the canvas; at 1.0 paint draws only the outline.
     */
    private double zoom;

    MagnifierPainter(Viewer viewer, GraphRenderer view)
    {
        this.viewer = viewer;
        toggle = true;
        pending = new ItemList();
        zoom = 2.0;
        radius = 100;
        center = PointLocation.ORIGIN;
        this.view = view;
    }

    public void paint(Graphics2D g)
    {
        boolean verbose = DiagramObject.verbose;
        // Every other pass only re-registers with the canvas and paints nothing
        if (toggle)
        {
            viewer.canvas.addDrawable(this);
            viewer.canvas.removeDrawable(this);
            toggle = false;
            return;
        }
        toggle = true;

        // Works on a copy of the graphics so transform, clip, colour and stroke changes stay off
        // the caller's context; the copy is disposed at the end.
        Graphics2D gfx = (Graphics2D) g.create();
        Rectangle2D bounds = computeFrame();

        Ellipse2D.Double ellipse = new Ellipse2D.Double();
        ellipse.setFrame(bounds);

        double scale = viewer.canvas.getZoom();
        double invScale = (1.0d / scale);

        if (zoom != 1.0)
        {
            Shape clip = gfx.getClip();
            AffineTransform transform = gfx.getTransform();

            if (viewer.canvas.getClientProperty("MagnifierViewMode.noDoubleBuffering") == null)
            {
                gfx.translate(bounds.getX(), bounds.getY());
                int diameter = 2 * radius;

                // The buffer is reused and only grows, so it can be larger than diameter. The clip
                // and source rectangle below stay within diameter.
                if (buffer == null || buffer.getWidth() < diameter || buffer.getHeight() < diameter)
                {
                    buffer = createBuffer(gfx, diameter, diameter);
                }

                Graphics2D bufferGraphics = buffer.createGraphics();
                bufferGraphics.addRenderingHints(gfx.getRenderingHints());
                bufferGraphics.setClip(0, 0, diameter, diameter);

                collectPending();
                DiagramGraph graph = viewer.getGraph();
                view.setGraph(graph);

                view.setSize(diameter, diameter);
                // The buffer is in screen pixels, so the lens zoom is combined with the canvas
                // zoom: canvas 2 and lens 2 render at 4.
                view.setZoom(zoom * scale);
                view.setCenter(center.x, center.y);

                view.render(bufferGraphics);

                // The view is detached and the lent drawables returned right after rendering,
                // before the pixel pass.
                graph.detachView(view);
                flushPending();
                bufferGraphics.dispose();

                // Make every pixel outside the circle transparent
                int radius2 = radius * radius;
                int x = 0;

                // Each column clears pixels from the top until it meets the circle, jumps to the
                // mirrored row and clears from there down; with radius 100 and x 50, rows 0 to 13
                // are cleared, row 14 is inside, y jumps to 186 and rows 187 to 199 are cleared,
                // while column 100 clears nothing.
                while (x < diameter)
                {
                    if (verbose)
                    {
                        break;
                    }
                    int y = 0;
                    while (y < diameter)
                    {
                        int dx = x - radius;
                        int dy = y - radius;
                        int dist2 = dx * dx + dy * dy;
                        if (verbose)
                        {
                            break;
                        }
                        if (dist2 > radius2)
                        {
                            buffer.setRGB(x, y, TRANSPARENT);
                            if (verbose)
                            {
                                y = Math.max(y, diameter - y);
                            }
                        }
                        else
                        {
                            // Inside the circle: skip ahead to the mirrored position
                            y = Math.max(y, diameter - y);
                        }

                        ++y;
                        if (verbose)
                        {
                            break;
                        }
                    }
                    ++x;
                }

                // Scaling by the inverse canvas zoom makes the diameter-pixel image span the frame
                // in world units; radius 100 at canvas zoom 2 covers 100 units, and only the
                // top-left diameter square of the buffer is copied.
                gfx.scale(invScale, invScale);
                gfx.drawImage(buffer, 0, 0, diameter, diameter, 0, 0, diameter, diameter, null);
            }
            else
            {
                // In this path the ellipse clip does the circular cut that the pixel pass does in
                // the buffered path.
                gfx.clip(ellipse);
                gfx.translate(bounds.getX(), bounds.getY());

                drawContent(gfx);
            }

            // Restoring transform and clip lets the outline be drawn in the untranslated,
            // unclipped space of the copy.
            gfx.setTransform(transform);
            gfx.setClip(clip);
        }

        gfx.setColor(Color.BLACK);
        // A stroke of 1.5 divided by the canvas zoom keeps the outline about 1.5 screen pixels
        // wide at any zoom.
        gfx.setStroke(new BasicStroke((float)(1.5d * invScale)));
        gfx.draw(ellipse);
        gfx.dispose();
    }

    /**
     * Renders into the already clipped graphics using the lens zoom alone; the view ends up sized
     * to the frame in world units, with 20 screen pixels' worth added to the height.
     */
    private void drawContent(Graphics2D g)
    {
        collectPending();
        DiagramGraph graph = viewer.getGraph();
        view.setGraph(graph);

        double margin = 20.0d / viewer.canvas.getZoom();
        view.setSize((int)(2 * radius / viewer.canvas.getZoom()), (int)(2 * radius / viewer.canvas.getZoom()));
        view.setZoom(zoom);
        view.setCenter(center.x, center.y);
        double width = 2 * radius / viewer.canvas.getZoom();
        double height = 2 * radius / viewer.canvas.getZoom() + margin;
        view.setSize((int)width, (int)height);

        view.render(g);
        graph.detachView(view);
        flushPending();
    }

    /**
     * Lens frame in world units centred on center: radius 100 at canvas zoom 2 gives a 100 by 100
     * square starting 50 units left of and above center.
     */
    public Rectangle2D computeFrame()
    {
        Rectangle2D.Double frame = new Rectangle2D.Double();
        double r = radius / viewer.canvas.getZoom();
        double x = center.x - r;
        double y = center.y - r;
        double size = r * 2.0;
        frame.setFrame(x, y, size, size);
        return frame;
    }

    /**
     * Lends every canvas drawable except the viewer's magnifier to the view and pushes it on the
     * pending stack so flushPending can remove it again.
     */
    public void collectPending()
    {
        boolean verbose = DiagramObject.verbose;

        for (Drawable obj : (Collection<Drawable>) viewer.canvas.getDrawables())
        {
            if (obj == Viewer.getMagnifier(viewer))
            {
                continue;
            }

            pending.push(obj);
            view.addDrawable(obj);
            if (verbose)
            {
                break;
            }
        }
    }

    /**
     * Pops each lent drawable and removes it from the view, undoing collectPending.
     */
    public void flushPending()
    {
        boolean verbose = DiagramObject.verbose;

        while (!pending.isEmpty())
        {
            Drawable drawable = (Drawable) pending.pop();
            view.removeDrawable(drawable);
            if (verbose)
            {
                break;
            }
        }
    }

    /**
     * Integer rectangle enclosing the frame, since Rectangle.setFrame rounds outward to whole
     * pixels.
     */
    public Rectangle getBounds()
    {
        Rectangle bounds = new Rectangle();
        bounds.setFrame(computeFrame());
        return bounds;
    }

    /**
     * Centre in world coordinates, the same space computeFrame works in.
     */
    public void setCenter(PointLocation center)
    {
        this.center = center;
    }

    public PointLocation getCenter()
    {
        return center;
    }

    public int getRadius()
    {
        return radius;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }

    public double getZoom()
    {
        return zoom;
    }

    public void setZoom(double zoom)
    {
        this.zoom = zoom;
    }

    private BufferedImage createBuffer(Graphics2D gfx, int w, int h)
    {
        GraphicsConfiguration config = gfx.getDeviceConfiguration();
        BufferedImage image;

        // Both keep the alpha channel the circular cutout relies on.
        if (config != null)
        {
            image = config.createCompatibleImage(w, h, Transparency.TRANSLUCENT);
        }
        else
        {
            image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        }

        return image;
    }
}
