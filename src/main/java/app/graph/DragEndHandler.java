/*
 * Drag-source listener that clears the controller's dragged item whenever a drag-and-drop
 * operation ends, whether or not the drop succeeded.
 */
package app.graph;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler extends DragSourceAdapter
{
    private final DragController controller;

    DragEndHandler(DragController controller)
    {
        this.controller = controller;
    }

    public void dragDropEnd(DragSourceDropEvent event)
    {
        DragController.setDraggedItem(controller, null);
    }
}
