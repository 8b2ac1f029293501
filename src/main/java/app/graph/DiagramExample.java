package app.graph;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import app.base.DiagramElement;
import app.geom.PointLocation;

/**
 * The library in use: three labelled nodes and two edges, two of the nodes grouped, shown in a
 * window with the magnifier over the third.
 */
public class DiagramExample
{
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() ->
        {
            DiagramGraph graph = new DiagramGraph();
            DiagramElement a = node(graph, "A", 60, 80);
            DiagramElement b = node(graph, "B", 170, 60);
            DiagramElement c = node(graph, "C", 120, 220);
            graph.createEdge(a, b);
            graph.createEdge(b, c);

            Viewer viewer = new Viewer(graph);
            graph.setSelected(a, true);
            graph.setSelected(b, true);
            new GroupSelectionAction().actionPerformed(new ActionEvent(viewer.canvas, ActionEvent.ACTION_PERFORMED, "group"));
            viewer.showMagnifier(new PointLocation(140, 235), 50, 2);

            JFrame frame = new JFrame("Diagram");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(viewer.canvas);
            frame.setSize(400, 400);
            frame.setVisible(true);
            // Located once the window has laid the canvas out, so the point is in its middle.
            viewer.setLocation(150, 160);
        });
    }

    private static DiagramElement node(DiagramGraph graph, String text, double x, double y)
    {
        DiagramElement node = graph.createNode();
        graph.setLocation(node, x, y);
        graph.setSize(node, 60, 40);
        graph.getLabels(node).setText(text);
        return node;
    }
}
