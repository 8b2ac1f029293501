/*
 * Checks graph helpers, one scenario per test: edge removal through realizers and filters, copying
 * a graph with GraphBuilder, ordering by sort key, route search with one reused RoutingContext,
 * and a segment handle's position relative to its owner's anchor.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import A.util.DefaultGraphFactory;
import app.base.DiagramElement;
import app.base.ElementIterator;
import app.base.Graph;
import app.base.NodeRef;
import app.geom.PointLocation;

/** Edge removal, graph copies, drawing order, routes and segment handles. */
class GraphHelpersTest
{
    @Test
    void removerTakesTheEdgesOfAcceptedNodesFromTheChild()
    {
        Graph graph = new Graph();
        DiagramElement a = graph.createNode(), b = graph.createNode(), c = graph.createNode();
        NodeRef ab = graph.createEdge(a, b), bc = graph.createEdge(b, c);
        Graph child = new Graph(), other = new Graph();
        for (NodeRef e : List.of(ab, bc))
        {
            child.add(e);
            other.add(e);
        }
        EdgeRealizerSet set = new EdgeRealizerSet();
        Realizer realizer = set.createRealizer(graph);
        // The filter accepts a, so only ab, a's edge, leaves child and goes to the new remover.
        set.setFilter(child, n -> n == a);
        ElementRemover taken = (ElementRemover) realizer.createChildRealizer(child);
        assertEquals(List.of(bc), child.edges());
        assertEquals(List.of(ab), taken.edges);

        set.setFilter(child, n -> n == b);
        // Now b is accepted: ab is already gone, so clearing takes bc; the child remover keeps
        // only ab, while the parent's list holds both removals in order.
        realizer.clearRealizers(child);
        assertEquals(List.of(), child.edges());
        assertEquals(List.of(ab), taken.edges);
        assertEquals(List.of(ab, bc), ((ElementRemover) realizer).edges);

        // Without a filter every node's edge goes.
        assertEquals(List.of(ab, bc), ((ElementRemover) realizer.createChildRealizer(other)).edges);
        assertEquals(List.of(), other.edges());
    }

    @Test
    void builderCopiesAGraphWithoutTheFactoryMakingItsElements()
    {
        Graph source = new Graph();
        DiagramElement a = source.createNode(), b = source.createNode(), c = source.createNode();
        source.createEdge(a, b);
        source.createEdge(b, c);
        // Every factory method throws, so passing shows that the copy builds its nodes and edges
        // without calling these overrides.
        Graph copy = new GraphBuilder(new DefaultGraphFactory()
        {
            public DiagramElement createNode(Graph g, DiagramElement e)
            {
                throw new AssertionError();
            }

            public NodeRef createEdge(Graph g, DiagramElement s, DiagramElement t, NodeRef e)
            {
                throw new AssertionError();
            }
        }).copy(source);
        List<DiagramElement> nodes = new ArrayList<>();
        for (ElementIterator it = copy.nodeIterator(); it.hasCurrent(); it.advance())
        {
            nodes.add(it.current());
        }
        List<Integer> ends = new ArrayList<>();
        for (NodeRef e : copy.edges())
        {
            ends.add(nodes.indexOf(e.getSource()));
            ends.add(nodes.indexOf(e.getTarget()));
        }
        assertEquals(3, nodes.size());
        // Edge ends as node indexes: 0 to 1 and 1 to 2 keep the source's a to b, b to c shape.
        assertEquals(List.of(0, 1, 1, 2), ends);
    }

    @Test
    void layouterOrdersObjectsBySortKey()
    {
        DiagramGraph graph = new DiagramGraph();
        // Created out of order, so the ascending result shows the layouter sorts rather than
        // keeping insertion order.
        for (int key : new int[] { 3, 1, 2 })
        {
            graph.getNodeObject(graph.createNode()).setSortKey(key);
        }
        List<Integer> keys = new ArrayList<>();
        for (DiagramObject o : new GraphLayouter().order(graph))
        {
            keys.add(o.getSortKey());
        }
        assertEquals(List.of(1, 2, 3), keys);
    }

    @Test
    void routeFollowsTheEdgesToTheTarget()
    {
        Graph graph = new Graph();
        DiagramElement a = graph.createNode(), b = graph.createNode(), c = graph.createNode();
        DiagramElement d = graph.createNode(), e = graph.createNode();
        graph.createEdge(a, b);
        graph.createEdge(b, c);
        graph.createEdge(a, d);
        // Back to a node already reached: its check fails and stays queued.
        graph.createEdge(d, a);
        // One context, reused: each search starts afresh and keeps its own result.
        RoutingContext context = new RoutingContext(graph);
        // Kept for later: route returns a copy of pending, so the searches after it cannot change
        // this list.
        List<DiagramElement> first = context.route(a, b);
        // reachedFrom links c to b, b to a and a to d; walking back from c and inserting each node
        // at the front yields d, a, b, c.
        assertEquals(List.of(d, a, b, c), context.route(d, c));
        // No edge touches e, so its steps run out without reaching d and pending stays empty.
        assertEquals(List.of(), context.route(e, d));
        assertEquals(List.of(a, b), first);
        // One neighbour a step while the verbose flag is set: the search still ends.
        DiagramObject.verbose = true;
        try
        {
            // Runs the search on another thread and fails after five seconds, so a search that
            // never ends cannot hang the suite.
            assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertEquals(List.of(d, a, b, c), context.route(d, c)));
        }
        finally
        {
            DiagramObject.verbose = false;
        }
    }

    @Test
    void segmentHandleGivesItsOwnerThePositionRelativeToTheAnchor()
    {
        EdgeOwner owner = new EdgeOwner(new PointLocation(10, 10), List.of(new PointLocation(0, 0), new PointLocation(100, 0)));
        SegmentHandle handle = owner.createHandles().get(0);
        // With the anchor at (10, 10), moving to (50, 20) gives the owner (40, 10), the offset
        // from the anchor, while the handle keeps the absolute point and locateHandle maps (50,
        // 20) back to itself.
        handle.moveTo(50, 20);
        PointLocation back = handle.locateHandle(50, 20);
        assertEquals(List.of(50.0, 20.0, 40.0, 10.0, 50.0, 20.0), List.of(handle.location.x, handle.location.y,
            owner.handlePosition.dx, owner.handlePosition.dy, back.x, back.y));
    }
}
