// Stand-in for a printer (a device): its dialog is confirmed or cancelled as it was set up to, and
// print renders each page of its printable into an image, counting the pages.
package app.graph;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

class StandInPrinterJob extends PrinterJob
{
    private final boolean confirm;
    private Printable printable;
    int pages;

    StandInPrinterJob(boolean confirm)
    {
        this.confirm = confirm;
    }

    public boolean printDialog()
    {
        return confirm;
    }

    public void setPrintable(Printable printable)
    {
        this.printable = printable;
    }

    public void print() throws PrinterException
    {
        PageFormat format = defaultPage();
        for (int page = 0; ; page++)
        {
            BufferedImage image = new BufferedImage((int)format.getWidth(), (int)format.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            int result = printable.print(g, format, page);
            g.dispose();
            if (result != Printable.PAGE_EXISTS)
            {
                return;
            }
            pages++;
        }
    }

    public PageFormat defaultPage(PageFormat page)
    {
        return (PageFormat) page.clone();
    }

    /**
     * The format is ignored here and print uses defaultPage(), unlike PrinterJob, which prints
     * with the given format.
     */
    public void setPrintable(Printable printable, PageFormat format)
    {
        setPrintable(printable);
    }

    public void setPageable(Pageable document)
    {
        throw new UnsupportedOperationException();
    }

    public PageFormat pageDialog(PageFormat page)
    {
        return page;
    }

    public PageFormat validatePage(PageFormat page)
    {
        return page;
    }

    /**
     * Ignored here, and getCopies always gives 1, unlike PrinterJob, which keeps the count.
     */
    public void setCopies(int copies)
    {
    }

    public int getCopies()
    {
        return 1;
    }

    public String getUserName()
    {
        return null;
    }

    public void setJobName(String name)
    {
    }

    public String getJobName()
    {
        return null;
    }

    public void cancel()
    {
    }

    public boolean isCancelled()
    {
        return false;
    }
}
