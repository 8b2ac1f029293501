/*
 * Swing action that, when fired, asks the shared EditorActions to align items in the view found
 * from the event, passing the axis flag and mode byte fixed at construction.
 */
package app.graph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AlignmentAction extends AbstractAction
{
    private final boolean vertical;
    private final byte mode;
    private final EditorActions actions;

    AlignmentAction(EditorActions actions, String name, boolean vertical, byte mode)
    {
        super(name);
        this.actions = actions;
        this.vertical = vertical;
        this.mode = mode;
    }

    public void actionPerformed(ActionEvent event)
    {
        actions.align(actions.getView(event), vertical, mode);
    }
}
