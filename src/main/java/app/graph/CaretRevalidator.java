/*
 * Caret listener that calls revalidate on the given text area at every caret update, which queues
 * a fresh layout of that area.
 */
package app.graph;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretRevalidator implements CaretListener
{
    private final JTextArea editor;
    private final EditorPane pane;

    CaretRevalidator(EditorPane pane, JTextArea editor)
    {
        this.pane = pane;
        this.editor = editor;
    }

    public void caretUpdate(CaretEvent event)
    {
        editor.revalidate();
    }
}
