package app.graph;

import app.geom.PointLocation;

/**
 * The editing of one label in a viewer, from the press until it is finished.
 */
class EditSession
{
    private Viewer view;
    EdgeLabel label;
    PointLocation start;

    void setView(Viewer view)
    {
        this.view = view;
    }

    void start(PointLocation start, EdgeLabel label)
    {
        this.start = start;
        this.label = label;
    }

    void finish()
    {
        label = null;
        view.repaintView();
    }
}
