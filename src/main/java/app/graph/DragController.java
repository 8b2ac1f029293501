/*
 * Starts a copy drag from the viewer's canvas whose transfer data is the label text of the
 * selected node. The recognizer and a drag-end listener are registered in the constructor, and
 * each recognized gesture stores the dragged node in draggedItem before the drag starts.
 */
package app.graph;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import app.base.DiagramElement;
import app.base.ElementIterator;

/**
 * Drags the selected node out of a viewer's canvas. It holds the dragged node until the drop
 * ends.
 */
class DragController implements DragGestureListener
{
    private final Viewer viewer;
    Object draggedItem;

    DragController(Viewer viewer, DragSource source)
    {
        this.viewer = viewer;
        // Only copy drags are recognized on the canvas.
        source.createDefaultDragGestureRecognizer(viewer.canvas, DnDConstants.ACTION_COPY, this);
        source.addDragSourceListener(new DragEndHandler(this));
    }

    public void dragGestureRecognized(DragGestureEvent event)
    {
        // The selection keeps insertion order, so the node selected first is dragged.
        ElementIterator selected = viewer.getGraph().selectedElements();
        // With nothing selected no drag starts and draggedItem keeps its value.
        if (selected.hasCurrent())
        {
            DiagramElement node = selected.current();
            // Stored before startDrag so that draggedItem is already set when the drag-source
            // listeners are notified.
            setDraggedItem(this, node);
            event.startDrag(DragSource.DefaultCopyDrop, new StringSelection(viewer.getGraph().getLabels(node).getText()));
        }
    }

    static void setDraggedItem(DragController controller, Object item)
    {
        controller.draggedItem = item;
    }
}
