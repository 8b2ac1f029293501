/*
 * Runnable that shows the print dialog of the printer job held by the action's helper and, when
 * the user confirms, prints and then schedules a PrintCompletion on the Swing event thread. A
 * PrinterException is only printed to standard error. The panel and helper given at construction
 * are exposed through static accessors.
 */
package app.graph;

import java.awt.print.PrinterException;

import javax.swing.SwingUtilities;

class PrintTask implements Runnable
{
    private final PrintAction action;
    private final LabelPlacementPanel panel;
    private final PrinterHelper helper;

    PrintTask(PrintAction action, LabelPlacementPanel panel, PrinterHelper helper)
    {
        this.action = action;
        this.panel = panel;
        this.helper = helper;
    }

    public void run()
    {
		if (PrinterHelper.getPrinterJob(PrintAction.getHelper(this.action)).printDialog())
		{
			try
			{
				PrinterHelper.getPrinterJob(PrintAction.getHelper(this.action)).print();
				SwingUtilities.invokeLater(new PrintCompletion(this));
			}
			catch (PrinterException ex)
			{
				ex.printStackTrace();
			}
		}
    }

    static LabelPlacementPanel getPanel(PrintTask task)
    {
        return task.panel;
    }

    static PrinterHelper getPrintable(PrintTask task)
    {
        return task.helper;
    }
}
