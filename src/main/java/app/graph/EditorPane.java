package app.graph;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The in-place editor of a label's text; it grows with the text.
 */
class EditorPane extends JPanel
{
    final JTextArea area = new JTextArea();

    EditorPane()
    {
        super(new BorderLayout());
        add(area, BorderLayout.NORTH);
        area.addCaretListener(new CaretRevalidator(this, area));
    }
}
