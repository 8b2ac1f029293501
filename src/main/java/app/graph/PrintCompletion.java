package app.graph;

/**
 * Tells the printed panel, on the event thread, how many pages were printed.
 */
class PrintCompletion implements Runnable
{
    private final PrintTask task;

    PrintCompletion(PrintTask task)
    {
        this.task = task;
    }

    public void run()
    {
        PrintTask.getPanel(task).setToolTipText("Printed " + PrintTask.getPrintable(task).pages + " page(s)");
    }
}
