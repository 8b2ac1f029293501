package app.graph;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import app.base.DiagramElement;
import app.base.ElementIterator;

/**
 * The editing actions of a viewer and what they do.
 */
class EditorActions
{
    static final String GROUP_SELECTION = "Group";

    /**
     * The alignment actions, by axis and mode, then the mode action.
     */
    List<Action> createActions()
    {
        String[][] names = { { "Align Left", "Align Center", "Align Right" }, { "Align Top", "Align Middle", "Align Bottom" } };
        List<Action> actions = new ArrayList<>();
        for (int axis = 0; axis < 2; axis++)
        {
            for (byte mode = 0; mode < 3; mode++)
            {
                actions.add(new AlignmentAction(this, names[axis][mode], axis == 1, mode));
            }
        }
        actions.add(new ModeAction(this, "Align Corners"));
        return actions;
    }

    /**
     * The viewer of the component that fired the event, or null.
     */
    Viewer getView(ActionEvent event)
    {
        EditorContext context = EditorContext.of(event.getSource());
        return context == null ? null : context.getViewer();
    }

    /**
     * Aligns the selected nodes along one axis: mode 0 on the minimum side, 1 on the centre of
     * their union, 2 on the maximum side. Without a view it does nothing.
     */
    void align(Viewer view, boolean vertical, byte mode)
    {
        if (view == null)
        {
            return;
        }
        DiagramGraph graph = view.getGraph();
        List<DiagramElement> nodes = new ArrayList<>();
        for (ElementIterator it = graph.selectedElements(); it.hasCurrent(); it.advance())
        {
            nodes.add(it.current());
        }
        Rectangle2D union = graph.unionOf(nodes);
        if (union == null)
        {
            return;
        }
        double min = vertical ? union.getMinY() : union.getMinX();
        double max = vertical ? union.getMaxY() : union.getMaxX();
        graph.beginUpdate();
        for (DiagramElement node : nodes)
        {
            Rectangle2D bounds = graph.getNodeLayout(node);
            double size = vertical ? bounds.getHeight() : bounds.getWidth();
            double start = mode == 0 ? min : mode == 1 ? (min + max - size) / 2 : max - size;
            graph.setLocation(node, vertical ? bounds.getX() : start, vertical ? start : bounds.getY());
        }
        graph.endUpdate();
    }

    /**
     * Aligns the selected nodes by mode along both axes.
     */
    void applyMode(byte mode, Viewer view)
    {
        align(view, false, mode);
        align(view, true, mode);
    }
}
