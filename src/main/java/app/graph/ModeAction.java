/*
 * Swing action that applies mode zero, through the shared EditorActions, to the view found from
 * the triggering event.
 */
package app.graph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ModeAction extends AbstractAction
{
    private final EditorActions actions;

    ModeAction(EditorActions actions, String name)
    {
        super(name);
        this.actions = actions;
    }

    public void actionPerformed(ActionEvent event)
    {
        actions.applyMode((byte)0, actions.getView(event));
    }
}
