/*
 * Registers itself with its printer job at construction, so the job calls print once per page
 * index; index 0 draws the whole panel and records the count in pages.
 */
package app.graph;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

/**
 * Prints a panel on one page through a printer job.
 */
class PrinterHelper implements Printable
{
    private final LabelPlacementPanel panel;
    private final PrinterJob job;
    int pages;

    PrinterHelper(LabelPlacementPanel panel, PrinterJob job)
    {
        this.panel = panel;
        this.job = job;
        job.setPrintable(this);
    }

    static PrinterJob getPrinterJob(PrinterHelper helper)
    {
        return helper.job;
    }

    public int print(Graphics g, PageFormat format, int page)
    {
        if (page > 0)
        {
            return NO_SUCH_PAGE;
        }
        // Shifts the origin to the corner of the page's printable area, so the panel is drawn from
        // there rather than from the paper edge.
        g.translate((int)format.getImageableX(), (int)format.getImageableY());
        panel.printAll(g);
        pages = Math.max(pages, page + 1);
        return PAGE_EXISTS;
    }
}
