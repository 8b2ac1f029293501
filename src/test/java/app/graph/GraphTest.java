/*
 * Tests how a diagram graph groups nodes, attaches labels and reports node changes. Every test
 * works on the fields below. node builds a placed and sized node, and list drains an element
 * iterator into a list. Actions are fired with an event whose source is the viewer's canvas.
 * Grouping is checked through the node order, the group's view bounds and layout, the selection
 * afterwards and the group's labels. The label tests go through the graph's label provider and
 * read the results back from the graph.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.*;
import org.junit.jupiter.api.Test;
import app.base.*;
import app.geom.*;
import app.graph.grouping.ExpandableShape;
import app.layout.*;

/** The graph, its labels and grouping. */
class GraphTest
{
    /**
     * JUnit Jupiter makes a new test instance for each test method, so every test starts with its
     * own empty graph, viewer and event.
     */
    DiagramGraph g = new DiagramGraph();
    Viewer v = new Viewer(g);
    ActionEvent ev = new ActionEvent(v.canvas, 0, null);

    DiagramElement node(double x, double y, double w, double h)
    {
        DiagramElement e = g.createNode();
        g.setLocation(e, x, y);
        g.setSize(e, w, h);
        return e;
    }

    /**
     * Walks the iterator to its end, so the iterator passed in is used up afterwards.
     */
    static List<DiagramElement> list(ElementIterator it)
    {
        List<DiagramElement> l = new ArrayList<>();
        for (; it.hasCurrent(); it.advance()) l.add(it.current());
        return l;
    }

    @Test
    void groupSelectionFramesSelectedNodes()
    {
        // a covers 20..120 by 30..70 and b covers 200..250 by 100..150, so their frame is 20..250
        // by 30..150; c stays out of the selection.
        DiagramElement a = node(20, 30, 100, 40), b = node(200, 100, 50, 50), c = node(400, 400, 20, 20);
        g.setSelected(a, true);
        g.setSelected(b, true);
        new GroupSelectionAction().actionPerformed(ev);
        List<DiagramElement> nodes = list(g.nodeIterator());
        assertEquals(4, nodes.size());
        // The group comes fourth, after the three nodes created here.
        DiagramElement grp = nodes.get(3);
        // The view bounds are the exact frame of a and b (230 = 250 - 20, 120 = 150 - 30). The
        // node layout checked next adds 5 on every side, giving 15, 25, 240, 130.
        assertEquals(new Rectangle(20, 30, 230, 120), g.getView().lookup(grp).getBounds());
        assertEquals(new Rectangle2D.Double(15, 25, 240, 130), g.getNodeLayout(grp));
        assertEquals(new Rectangle2D.Double(400, 400, 20, 20), g.getNodeLayout(c));
        // The members stay selected and the group joins the selection after them.
        assertEquals(List.of(a, b, grp), list(g.selectedElements()));
        ShapeContainer sc = (ShapeContainer) g.getLabels(grp);
        assertEquals("Group", sc.childAt(0).getText());
        assertEquals("Folder", sc.childAt(1).getText());
        assertTrue(((ExpandableShape) sc.childAt(1)).isExpanded());
    }

    @Test
    void emptySelectionGroupsOnlyWhenAllowed()
    {
        v.setLocation(300, 300);
        GroupSelectionAction act = new GroupSelectionAction();
        // With nothing selected and empty groups not allowed, no node is made.
        act.actionPerformed(ev);
        assertFalse(g.nodeIterator().hasCurrent());
        act.setAllowEmpty(true);
        // Now an empty group is made, centred on the point given to the viewer, and it is the only
        // selected element.
        act.actionPerformed(ev);
        DiagramElement grp = g.nodeIterator().current();
        Rectangle2D r = g.getNodeLayout(grp);
        assertEquals(300, r.getCenterX());
        assertEquals(300, r.getCenterY());
        assertEquals(List.of(grp), list(g.selectedElements()));
    }

    @Test
    void labelProviderCreatesAddsAndSetsLabels()
    {
        DiagramElement s = node(20, 30, 30, 30), t = node(120, 30, 30, 30);
        NodeRef edge = g.createEdge(s, t);
        NodeLabelProvider p = g.getLabelProvider();
        // The label's offset is its location minus the node's, 10 - 20 = -10 and 10 - 30 = -20,
        // while its size is kept as 30 by 12.
        NodeLabel nl = (NodeLabel) p.createNodeLabel(s, new Location(10, 10, 30, 12));
        assertEquals(List.of(30.0, 12.0), List.of(nl.width, nl.height));
        assertTrue(nl.model instanceof DefaultNodeLabelModel);
        PointLocation at = (PointLocation) nl.parameter;
        assertEquals(List.of(-10.0, -20.0), List.of(at.x, at.y));
        p.addNodeLabel(s, nl);
        assertSame(nl, g.getNodeObject(s).getLabel(0));
        assertEquals("NodeLabelLayout already added!",
            assertThrows(IllegalArgumentException.class, () -> p.addNodeLabel(s, nl)).getMessage());
        // Models that are not a NodeLabel are refused by both add and set.
        assertThrows(IllegalArgumentException.class, () -> p.addNodeLabel(s, new NodeLabelModel() {}));
        assertThrows(IllegalArgumentException.class, () -> p.setNodeLabel(s, new NodeLabelModel() {}));
        NodeLabel nl2 = new NodeLabel();
        // Setting replaces the label at index 0 rather than adding a second one.
        p.setNodeLabel(s, nl2);
        assertSame(nl2, g.getNodeObject(s).getLabel(0));

        Location loc = new Location(60, 20, 20, 10);
        EdgeLabel el = (EdgeLabel) p.createEdgeLabel(edge, loc);
        EdgeLabelParams ps = new EdgeLabelParams();
        EdgeLabel el2 = (EdgeLabel) p.createEdgeLabel(edge, loc, new DefaultEdgeLabelModel(), ps);
        // Without a model and params the label has no params; the four-argument form keeps the
        // given params object itself.
        assertNull(el.params);
        assertSame(ps, el2.params);
        PointLocation c = el.getLocation().getCenter();
        assertEquals(List.of(70.0, 45.0), List.of(c.x, c.y));
        p.addEdgeLabel(edge, el);
        assertSame(el, g.getEdgeLabels(edge).getLabel(0));
        assertEquals("EdgeLabelLayout already added!",
            assertThrows(IllegalArgumentException.class, () -> p.addEdgeLabel(edge, el)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> p.addEdgeLabel(edge, new EdgeLabelModel() {}));
        assertThrows(IllegalArgumentException.class, () -> p.setEdgeLabel(edge, new EdgeLabelModel() {}));
        p.setEdgeLabel(edge, el2);
        assertSame(el2, g.getEdgeLabels(edge).getLabel(0));
    }

    @Test
    void nodeListenerHearsAddsAndRemoves()
    {
        List<Object> heard = new ArrayList<>();
        g.addNodeListener(new NodeListener() {
            public void onNodeAdded(DiagramElement e) { heard.add("+"); heard.add(g.getNodeObject(e).node); }
            public void onNodeRemoved(DiagramElement e) { heard.add("-"); heard.add(e); }
        });
        DiagramElement a = g.createNode(), b = new DiagramGraph().createNode();
        // a node of another graph joins this one once
        g.add(b, new DiagramObject(g, b));
        // Adding b again with its own node object fires no second event.
        g.add(b, g.getNodeObject(b));
        g.setSelected(a, true);
        g.remove(a);
        // Removing the same node a second time is not heard: the list below holds one removal.
        g.remove(a);
        assertEquals(List.of("+", a, "+", b, "-", a), heard);
        // Removing a also takes it out of the selection and makes it no longer groupable.
        assertFalse(g.selectedElements().hasCurrent() || g.isGroupable(a));
    }
}
