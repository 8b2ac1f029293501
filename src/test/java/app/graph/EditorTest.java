/*
 * Exercises the editor through its entry points: label drags that change nothing or move the label
 * to another segment, alignment actions fired from a canvas popup, the label editor growing with
 * its text, hyperlink context lookup, drag-out bookkeeping, animated view moves and printing on a
 * background thread. Several tests flush the event thread with an empty invokeAndWait before
 * asserting.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.datatransfer.*;
import java.awt.dnd.*;
import java.awt.event.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import javax.swing.event.HyperlinkEvent;
import org.junit.jupiter.api.Test;
import app.base.DiagramElement;
import sun.reflect.ReflectionFactory;

/** Label drag, alignment, label editor, hyperlinks, drag out, view animation, printing. */
class EditorTest
{
    DiagramGraph g = new DiagramGraph();
    EdgeLabel l;
    RouteProvider rp;

    DiagramElement node(double x, double y)
    {
        DiagramElement n = g.createNode();
        g.setPosition(n, x, y);
        return n;
    }

    /** The pointer at (x, y) in the label gesture that pressed at (50, 0). */
    SelectionEvent at(double x, double y)
    {
        // Only x is compared with the press, so any x other than 50 counts as moved, whatever y
        // is; the event carries whichever provider rp holds at call time.
        return new SelectionEvent(x, y, l, rp, x != 50);
    }

    @Test
    void labelDragsAlongItsEdge()
    {
        EdgeLabelList list = g.getEdgeLabels(g.createEdge(node(0, 0), node(100, 100)));
        list.addBend(100, 0);
        list.addLabel(l = list.createLabel());
        EdgePath p = new EdgePath(0, .5, (byte)0, null);
        l.setParameter(p);
        rp = new RouteProvider(new Viewer(g), true);
        EditorSession s = new EditorSession();
        List<Object> heard = new ArrayList<>();
        Map m = ConfigRegistry.getInstance().createDefaultConfigs();
        m.put(EdgeLabelListener.class, new EdgeLabelListener()
        {
            public void onLabel(EdgeLabelList x) { heard.add(x); }
            public void attach(EditorSession x) { }
        });
        // The listener is registered through a named config applied to the session; removing the
        // config afterwards does not detach it, since the final assertion still hears the drop.
        ConfigRegistry.getInstance().addConfig("t", m);
        ConfigRegistry.getInstance().apply(s, "t");
        ConfigRegistry.getInstance().removeConfig("t");
        // unmoved (finishes the edit), too far from the edge, cancelled, reset (then released), unmoved where not editable: nothing changes
        s.begin(at(50, 0));
        assertSame(l, rp.getEditSession().label);
        s.end(at(50, 0));
        assertNull(rp.getEditSession().label);
        s.begin(at(50, 0));
        // (300, 300) is about 283 units from (100, 100), the nearest point of the edge, too far
        // for the drop to take.
        s.end(at(300, 300));
        s.begin(at(50, 0));
        s.cancel(at(60, 0));
        s.begin(at(50, 0));
        // After reset the session no longer holds the gesture, so the following end and cancel
        // change nothing, even at a drop point that works later.
        s.reset();
        s.end(at(96, 60));
        s.cancel(at(96, 60));
        // unmoved, where the labels may not be edited: no edit to finish
        RouteProvider editable = rp;
        rp = new RouteProvider(rp.view, false);
        s.begin(at(50, 0));
        s.end(at(50, 0));
        rp = editable;
        assertSame(p, l.getParameter());
        assertEquals(List.of(), heard);
        int[] repaints = { 0 };
        // An extra renderer on g counts repaints; before is read after setGraph, so any repaint
        // caused by attaching it is excluded.
        new GraphRenderer() { public void repaint() { repaints[0]++; } }.setGraph(g);
        int before = repaints[0];
        s.begin(at(50, 0));
        // (96, 60) is 4 units from the vertical segment at x = 100 and 60 from the horizontal one,
        // so the label moves to segment 1 and is centred on x = 100.
        s.end(at(96, 60));
        assertEquals(before + 1, repaints[0]);
        assertEquals(1, ((EdgePath) l.getParameter()).getSegmentIndex());
        assertEquals(100, l.getLocation().getCenter().x, 1e-9);
        assertEquals(List.of(list), heard);
    }

    @Test
    void alignmentAndModeActions()
    {
        Viewer v = new Viewer(g);
        DiagramElement other = node(300, 300);
        DiagramElement[] n = { node(0, 0), node(0, 0), node(0, 0) };
        List<Action> actions = new EditorActions().createActions();
        // fired from the canvas's popup menu
        JPopupMenu menu = new JPopupMenu();
        // The actions find their viewer through the popup's invoker, so each event's source is a
        // menu item added to a menu invoked on the canvas.
        menu.setInvoker(v.canvas);
        // action, then expected x and y of every selected node (-1: y unchanged)
        for (int[] c : new int[][] { { 0, 10, -1 }, { 2, 90, -1 }, { 6, 10, 0 } })
        {
            for (int i = 0; i < 3; i++)
            {
                g.setSize(n[i], 20, 20);
                // Lefts are 10, 50 and 90, tops 0, 30 and 60; resetting them each round keeps one
                // action's result from feeding the next.
                g.setLocation(n[i], 10 + 40 * i, 30 * i);
                g.setSelected(n[i], true);
            }
            actions.get(c[0]).actionPerformed(new ActionEvent(menu.add(actions.get(c[0])), 0, null));
            for (int i = 0; i < 3; i++)
            {
                assertEquals(c[1], g.getNodeLayout(n[i]).getX());
                assertEquals(c[2] < 0 ? 30 * i : c[2], g.getNodeLayout(n[i]).getY());
            }
            assertEquals(285, g.getNodeLayout(other).getX());
        }
        // outside any viewer: nothing to do
        for (Action a : actions)
        {
            a.actionPerformed(new ActionEvent(new JButton(), 0, null));
        }
    }

    @Test
    void labelEditorFollowsItsText() throws Exception
    {
        EditorPane p = new EditorPane();
        // a component without a peer is never laid out; headless, a lightweight peer stands for the window
        p.addNotify();
        p.area.setText("1\n2");
        p.setSize(200, 300);
        p.validate();
        int h = p.area.getHeight();
        // on the event thread, where the caret follows the typing
        SwingUtilities.invokeAndWait(() -> p.area.setCaretPosition(1));
        // Moving the caret alone already invalidates the pane.
        assertFalse(p.isValid());
        p.validate();
        SwingUtilities.invokeAndWait(() -> p.area.replaceSelection("\n3"));
        p.validate();
        assertTrue(p.area.getHeight() > h);
    }

    @Test
    void hyperlinkEventFindsItsContext()
    {
        Viewer v = new Viewer(g);
        JPanel inside = new JPanel();
        v.canvas.add(inside);
        EdgeLabelList target = g.getEdgeLabels(g.createEdge(node(0, 0), node(9, 9)));
        DiagramHyperlinkEvent e = new DiagramHyperlinkEvent(inside, HyperlinkEvent.EventType.ACTIVATED, null, "", null, target);
        // Viewer puts an EditorContext client property on its canvas; contextOf finds it from a
        // child component, and a panel outside any canvas yields null.
        assertSame(v, DiagramHyperlinkEvent.contextOf(e.getSource()).getViewer());
        assertSame(g, DiagramHyperlinkEvent.contextOf(e.getSource()).getGraph());
        assertNull(DiagramHyperlinkEvent.contextOf(new JPanel()));
        assertSame(target, e.getTarget());
    }

    /** The platform's part of a drag: DragSource refuses to be built headless, so it is made without its constructor. */
    static class Platform extends DragSource
    {
        /**
         * Empty, so no drag is started; the test delivers the drop end itself.
         */
        public void startDrag(DragGestureEvent e, Cursor c, Image i, Point o, Transferable t, DragSourceListener l, FlavorMap f)
        {
        }
    }

    static <T> T make(Class<T> c) throws Exception
    {
        // The serialization constructor runs only Object's constructor, skipping those of
        // DragSource and DragSourceContext, so their fields keep default values.
        return c.cast(ReflectionFactory.getReflectionFactory().newConstructorForSerialization(c).newInstance());
    }

    @Test
    void dragOutHoldsItemUntilTheDropEnds() throws Exception
    {
        Viewer v = new Viewer(g);
        DiagramElement n = node(0, 0);
        g.setSelected(n, true);
        DragSource source = make(Platform.class);
        DragController c = new DragController(v, source);
        for (boolean accepted : new boolean[] { true, false })
        {
            // Action 1 is copy; one mouse drag at (5, 5) on the canvas starts the gesture while n
            // is selected.
            c.dragGestureRecognized(new DragGestureEvent(new MouseDragGestureRecognizer(source, v.canvas, 1) { }, 1, new Point(),
                List.of(new MouseEvent(v.canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5, 0, false))));
            assertSame(n, c.draggedItem);
            for (DragSourceListener l : source.getDragSourceListeners())
            {
                // startDrag keeps nothing, so the listener reached here is one the controller
                // added to the source; both an accepted and a refused drop must clear the item.
                l.dragDropEnd(new DragSourceDropEvent(make(DragSourceContext.class), 1, accepted));
            }
            assertNull(c.draggedItem);
        }
    }

    @Test
    void viewAnimatesToAPoint() throws Exception
    {
        List<Double> xs = Collections.synchronizedList(new ArrayList<>());
        Viewer v = new Viewer(g)
        {
            void setLocation(double x, double y)
            {
                xs.add(x);
                super.setLocation(x, y);
            }
        };
        SwingUtilities.invokeAndWait(() -> { });
        // The fraction is .25; the first recorded x, 25.0, is that fraction of the way from 0 to
        // 100.
        new LayoutController(v).animateTo(100, 50, .25);
        for (int i = 0; i < 200 && v.getLocation().getX() != 100; i++)
        {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        assertEquals(25.0, xs.get(0));
        assertTrue(xs.size() > 2);
        assertEquals(new java.awt.geom.Point2D.Double(100, 50), v.getLocation());
        int steps = xs.size();
        Thread.sleep(100);
        assertEquals(steps, xs.size());
    }

    @Test
    void printsAfterTheDialog() throws Exception
    {
        for (boolean confirm : new boolean[] { true, false })
        {
            LabelPlacementPanel panel = new LabelPlacementPanel();
            StandInPrinterJob job = new StandInPrinterJob(confirm);
            new PrintAction(panel, new PrinterHelper(panel, job)).actionPerformed(null);
            // Printing runs on a thread named Print; joining it waits for the job to finish.
            for (Thread t : Thread.getAllStackTraces().keySet())
            {
                if (t.getName().equals("Print"))
                {
                    t.join();
                }
            }
            // Flushes the event thread so the tooltip update posted after printing has run.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(confirm ? 1 : 0, job.pages);
            assertEquals(confirm ? "Printed 1 page(s)" : null, panel.getToolTipText());
        }
    }
}
