/*
 * Renders diagram graphs into 400 by 400 images and checks single pixels. The cases are the
 * viewer's magnifying lens in both of its painting modes, a prepared layer for a region, a rotated
 * label against its plain label, edges and labels over a group, and a label painter that holds the
 * graph only weakly. Pixels read as 0 are black: unpainted where the image was not filled,
 * otherwise an outline or line. Orange is node fill. In the viewer tests the canvas is 400 wide
 * with the viewer at 200, 200, and canvas coordinates equal the graph's.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;

import app.base.DiagramElement;
import app.base.NodeRef;
import app.geom.PointLocation;

/** The viewer's lens, the prepared layer, rotated labels and the weak label painter. */
class ViewPaintingTest
{
    /**
     * ORANGE is the RGB of java.awt.Color.ORANGE without alpha; WHITE also serves as the mask that
     * strips alpha.
     */
    static final int ORANGE = 0xFFC800, WHITE = 0xFFFFFF;

    static BufferedImage image()
    {
        // TYPE_INT_RGB pixels start at 0, which the tests read as unpainted.
        return new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    }

    static int rgb(BufferedImage img, int x, int y)
    {
        // getRGB also returns the alpha byte, which is 0xFF for this opaque image; the mask keeps
        // only the colour.
        return img.getRGB(x, y) & WHITE;
    }

    static DiagramElement node(DiagramGraph graph, int x, int y, int size)
    {
        DiagramElement n = graph.createNode();
        graph.setLocation(n, x, y);
        graph.setSize(n, size, size);
        return n;
    }

    @Test
    void magnifierShowsTheNodeTwiceAsWideInsideItsCircleInBothModes()
    {
        DiagramGraph graph = new DiagramGraph();
        node(graph, 100, 100, 40);
        // This node spans 72..80, about 62 from the lens centre, outside radius 50, so it stays on
        // the plain canvas.
        node(graph, 72, 72, 8);
        // This node spans 162..168 inside the circle, where the lens shows graph x from about 141
        // on, so it is hidden there.
        node(graph, 162, 116, 6);
        Viewer viewer = new Viewer(graph);
        viewer.canvas.setSize(400, 400);
        viewer.setLocation(200, 200);
        // The lens is centred on the big node's centre with radius 50 and factor 2. Its circle
        // spans 70..170 and shows the graph's 95..145 stretched over it.
        viewer.showMagnifier(new PointLocation(120, 120), 50, 2);
        BufferedImage img = image();
        Graphics2D white = img.createGraphics();
        white.setColor(Color.WHITE);
        white.fillRect(0, 0, 400, 400);
        List<JComponent> repainted = new ArrayList<>();
        // Records each component that asks for a repaint instead of scheduling it, so a pass can
        // tell whether the canvas asked for one.
        RepaintManager.setCurrentManager(new RepaintManager()
        {
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
            {
                repainted.add(c);
            }
        });
        // Each pass paints over the same image, which was filled white once above.
        for (int pass = 0; pass < 4; pass++)
        {
            // Passes 2 and 3 repeat passes 0 and 1 in the other painting mode, and the same pixels
            // are checked.
            if (pass == 2)
            {
                viewer.canvas.putClientProperty("MagnifierViewMode.noDoubleBuffering", true);
            }
            Graphics2D g = img.createGraphics();
            viewer.canvas.render(g);
            g.dispose();
            // The first pass of each pair only re-registers the lens: no outline yet, but a repaint follows.
            assertEquals(pass % 2 == 1, rgb(img, 70, 120) == 0, "outline, pass " + pass);
            assertEquals(pass % 2 == 0, repainted.contains(viewer.canvas), "repaint, pass " + pass);
            repainted.clear();
            if (pass % 2 == 1)
            {
                // The node spans 100..140 on the canvas, 80..160 on the lens's middle row.
                assertEquals(ORANGE, rgb(img, 83, 120));
                assertEquals(ORANGE, rgb(img, 157, 120));
                // and 80..160 on its middle column, in the clip branch too
                assertEquals(ORANGE, rgb(img, 120, 83));
                assertEquals(WHITE, rgb(img, 120, 77));
                // Inside the circle where the lens shows nothing, not even the canvas's node at 162.
                assertEquals(WHITE, rgb(img, 77, 120));
                assertEquals(WHITE, rgb(img, 163, 120));
                // Outside the circle: the plain canvas, not the magnified node.
                assertEquals(WHITE, rgb(img, 83, 157));
                assertEquals(ORANGE, rgb(img, 76, 76));
            }
        }
        // Takes the recording manager out again.
        RepaintManager.setCurrentManager(null);
    }

    @Test
    void preparedLayerPaintsTheRegionAtItsCornerWithTheEdgeRenderer()
    {
        DiagramGraph graph = new DiagramGraph();
        NodeRef edge = graph.createEdge(node(graph, 100, 100, 80), node(graph, 300, 300, 20));
        List<Object> painted = new ArrayList<>();
        GraphRenderer renderer = new GraphRenderer();
        renderer.setGraph(graph);
        renderer.setEdgeRenderer((EdgeRenderer) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { EdgeRenderer.class }, (p, m, args) -> painted.add(args[0])));
        // The region covers 90..150 on both axes and cuts the corner of the node, which spans
        // 100..180.
        PreparedDrawable layer = renderer.prepare(new Rectangle(90, 90, 60, 60));
        assertEquals(List.of(graph.getEdgeLabels(edge)), painted);
        BufferedImage img = image();
        layer.paint(img.createGraphics());
        // The layer paints at the region's own coordinates, so 120, 120 falls on the node.
        assertEquals(ORANGE, rgb(img, 120, 120));
        // Inside the region but off the node, and past the region's size: nothing.
        assertEquals(0, rgb(img, 95, 95));
        // 160 is on the node but past 150, the region's right side, so the layer leaves it
        // unpainted.
        assertEquals(0, rgb(img, 160, 120));
    }

    @Test
    void rotatedLabelMatchesItsLabelPlainAndSelected()
    {
        DiagramGraph graph = new DiagramGraph();
        EdgeLabelList labels = graph.getEdgeLabels(graph.createEdge(node(graph, 0, 0, 30), node(graph, 100, 50, 30)));
        EdgeLabel label = labels.createLabel();
        label.setContentSize(21, 9);
        labels.addLabel(label);
        RotatedPaintable rotated = new RotatedPaintable(label, true);
        // With the flag true, the rotated wrapper must match the label's bounds and, below, every
        // pixel, plain and selected.
        assertEquals(label.getBounds(), rotated.getBounds());
        for (int selected = 0; selected < 2; selected++)
        {
            BufferedImage expected = image(), actual = image();
            Graphics2D e = expected.createGraphics(), a = actual.createGraphics();
            if (selected == 0)
            {
                label.paint(e);
                rotated.paint(a);
            }
            else
            {
                label.paintSelected(e);
                rotated.paintSelected(a);
            }
            assertArrayEquals(expected.getRGB(0, 0, 400, 400, null, 0, 400), actual.getRGB(0, 0, 400, 400, null, 0, 400));
        }
    }

    @Test
    void edgesLieOverTheirGroupAndLabelsTurnWithTheirSegment()
    {
        DiagramGraph graph = new DiagramGraph();
        // The node centres are 100, 100 and 200, 200, so the edge runs along the diagonal and 125,
        // 125 lies on it.
        DiagramElement a = node(graph, 85, 85, 30), b = node(graph, 185, 185, 30);
        EdgeLabelList labels = graph.getEdgeLabels(graph.createEdge(a, b));
        labels.addLabel(labels.createLabel());
        labels.getLabel(0).setContentSize(30, 10);
        graph.setSelected(a, true);
        graph.setSelected(b, true);
        Viewer viewer = new Viewer(graph);
        // Grouping the selected a and b puts a group node under the edge.
        new GroupSelectionAction().actionPerformed(new ActionEvent(viewer.canvas, 0, null));
        viewer.canvas.setSize(400, 400);
        viewer.setLocation(200, 200);
        BufferedImage img = image();
        viewer.canvas.render(img.createGraphics());
        // The edge over the group, between its members; the 30x10 label along the diagonal, not level.
        assertEquals(0, rgb(img, 125, 125));
        assertEquals(0, rgb(img, 145, 152));
        assertEquals(ORANGE, rgb(img, 135, 150));
    }

    @Test
    void weakPainterPaintsTheEdgeLabelsOnlyWhileTheGraphLives() throws InterruptedException
    {
        DiagramGraph graph = new DiagramGraph();
        NodeRef edge = graph.createEdge(graph.createNode(), graph.createNode());
        EdgeLabelList labels = graph.getEdgeLabels(edge);
        labels.addLabel(labels.createLabel());
        Rectangle expected = labels.getLabel(0).getBounds();
        // Rounded down, as the painting is.
        expected.translate(-3, -4);
        List<Object> seen = new ArrayList<>();
        // The callback records which label list it is asked to paint.
        GraphPainter labelPainter = new GraphPainter((l, g) -> seen.add(l));
        WeakGraphPainter painter = labelPainter.painterFor(graph, edge, new PointLocation(-2.5, -3.5));
        Graphics2D g = image().createGraphics();
        painter.paint(g);
        assertEquals(List.of(labels), seen);
        assertEquals(expected, painter.getBounds());

        // An edge that has left the graph with its node.
        DiagramElement gone = graph.createNode();
        EdgeLabelList left = graph.getEdgeLabels(graph.createEdge(gone, graph.createNode()));
        left.addLabel(left.createLabel());
        WeakGraphPainter removed = labelPainter.painterFor(graph, left.edge, new PointLocation(0, 0));
        // The edge leaves the graph with this node, so the painter finds nothing to paint.
        graph.remove(gone);
        seen.clear();
        removed.paint(g);
        assertEquals(List.of(), seen);
        assertTrue(removed.getBounds().isEmpty());

        // From here only the weak reference points at the graph. Every local that held it or its
        // parts is cleared, so only the painters could keep it alive.
        WeakReference<DiagramGraph> ref = new WeakReference<>(graph);
        graph = null;
        edge = null;
        labels = left = null;
        seen.clear();
        // Collects and waits up to 100 times, 10 ms apart, and stops as soon as the graph is gone.
        for (int i = 0; i < 100 && ref.get() != null; i++)
        {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
        // Once the graph is collected, the painter paints nothing and reports empty bounds.
        painter.paint(g);
        assertEquals(List.of(), seen);
        assertTrue(painter.getBounds().isEmpty());
    }
}
