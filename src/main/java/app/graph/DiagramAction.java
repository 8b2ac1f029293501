package app.graph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.base.DiagramElement;
import app.graph.grouping.GraphModel;

/**
 * An action on a diagram: it works on the context it was built with, or else on the context of
 * the component that fired it.
 */
public abstract class DiagramAction extends AbstractAction
{
    private final EditorContext context;

    protected DiagramAction(String name, EditorContext context)
    {
        super(name);
        this.context = context;
    }

    protected EditorContext contextOf(ActionEvent event)
    {
        return context != null ? context : EditorContext.of(event.getSource());
    }

    /**
     * Whether what the action creates becomes selected.
     */
    protected boolean shouldSelect()
    {
        return true;
    }

    protected GraphModel modelOf(DiagramGraph graph)
    {
        return graph.getView();
    }

    protected void refreshElement(DiagramElement element, DiagramGraph graph)
    {
        graph.refresh();
    }

    protected void refreshFrame(DiagramElement element, DiagramGraph graph)
    {
        graph.refresh();
    }
}
