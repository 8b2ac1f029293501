/*
 * Tests two singleton registries of named configurations. One maps a name to per-class components
 * that are applied to an editor session; the other holds components that are set on graph nodes.
 * Both instances are shared, so each test removes what it registered in a finally block and then
 * checks that no names are left. The counters n and resets record listener attachments, session
 * resets and renderer repaints.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.Test;

/** The shared registries. */
class RegistryTest
{
    int n, resets;

    @Test
    void applyInstallsSetOnce()
    {
        ConfigRegistry r = ConfigRegistry.getInstance();
        EdgeLabelListener l = new EdgeLabelListener() {
            public void onLabel(EdgeLabelList x) {}
            public void attach(EditorSession s) { n++; }
        };
        EditorSession s = new EditorSession() { public void reset() { resets++; } };
        // The default map already holds the required components; the test puts its own label
        // listener into it.
        Map m = r.createDefaultConfigs();
        m.put(EdgeLabelListener.class, l);
        r.addConfig("labels", m);
        try {
            assertEquals(Set.of("labels"), r.getConfigNames());
            assertSame(m.get(PathCalculator.class), r.getConfig("labels", PathCalculator.class));
            // Unknown names and absent classes give null rather than an exception.
            assertNull(r.getConfig("nope", PathCalculator.class));
            assertNull(r.getConfig("labels", EdgeRouter.class));
            r.apply(s, "labels");
            // Applying the same name twice attaches the listener and resets the session only once,
            // as the counts of 1 below show.
            r.apply(s, "labels");
            assertSame(l, EditorSession.sessionConfig(s).edgeLabelListener);
            assertEquals(1, n);
            assertEquals(1, resets);
            // Unlike getConfig, apply throws for an unknown name.
            assertThrows(IllegalArgumentException.class, () -> r.apply(s, "nope"));
        } finally {
            r.removeConfig("labels");
        }
        assertTrue(r.getConfigNames().isEmpty());
    }

    @Test
    void addConfigNeedsPathCalculatorAndBendHandler()
    {
        ConfigRegistry r = ConfigRegistry.getInstance();
        for (Class k : new Class[] {PathCalculator.class, BendHandler.class}) {
            Map m = r.createDefaultConfigs();
            // Dropping either required component makes addConfig throw a message naming that
            // class, and nothing is registered.
            m.remove(k);
            assertEquals("Need " + k.getSimpleName() + " instance!",
                assertThrows(IllegalArgumentException.class, () -> r.addConfig("x", m)).getMessage());
        }
        assertTrue(r.getConfigNames().isEmpty());
    }

    @Test
    void setConfigurationNotifiesAndRefreshesOnChange()
    {
        NodeRealizerRegistry r = NodeRealizerRegistry.getInstance();
        DiagramGraph g = new DiagramGraph();
        GraphNode node = (GraphNode) g.getNodeObject(g.createNode());
        // The renderer bumps n on each repaint of the graph it is set on.
        new GraphRenderer() { public void repaint() { n++; } }.setGraph(g);
        List<GraphNode> changed = new ArrayList<>();
        A.T.bG bg = new A.T.bG();
        Map m = r.newConfigMap();
        m.put(A.T.Yx.class, (A.T.Yx) changed::add);
        m.put(A.T.bG.class, bg);
        r.addConfiguration("round", m);
        try {
            assertSame(bg, r.getComponent("round", A.T.bG.class));
            assertNull(r.getComponent("round", A.T.KL.class));
            assertNull(r.getComponent("none", A.T.bG.class));
            r.setConfiguration(node, "round");
            int repaints = n;
            assertTrue(repaints > 0);
            RealizerConfiguration c = node.realizerConfiguration;
            // The second call with the same name adds no notification and no repaint.
            r.setConfiguration(node, "round");
            assertEquals(List.of(node), changed);
            assertEquals(repaints, n);
            // A missing name is quoted in the message and leaves the node's configuration as it
            // was.
            assertTrue(assertThrows(IllegalArgumentException.class,
                () -> r.setConfiguration(node, "missing")).getMessage().contains("\"missing\""));
            assertSame(c, node.realizerConfiguration);
            assertEquals(Set.of("round"), r.getConfigurationNames());
        } finally {
            r.removeConfiguration("round");
        }
        assertTrue(r.getConfigurationNames().isEmpty());
    }
}
