package app.graph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Prints a label placement panel on a thread of its own, after the print dialog.
 */
class PrintAction extends AbstractAction
{
    private final LabelPlacementPanel panel;
    private final PrinterHelper helper;

    PrintAction(LabelPlacementPanel panel, PrinterHelper helper)
    {
        super("Print");
        this.panel = panel;
        this.helper = helper;
    }

    public void actionPerformed(ActionEvent event)
    {
        new Thread(new PrintTask(this, panel, helper), "Print").start();
    }

    static PrinterHelper getHelper(PrintAction action)
    {
        return action.helper;
    }
}
