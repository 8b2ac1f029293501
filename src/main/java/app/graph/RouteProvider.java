package app.graph;

/**
 * The viewer a label gesture happens in, and whether its labels may be edited there.
 */
class RouteProvider
{
    final Viewer view;
    private final boolean editable;
    private final EditSession session = new EditSession();

    RouteProvider(Viewer view, boolean editable)
    {
        this.view = view;
        this.editable = editable;
    }

    boolean isEditable()
    {
        return editable;
    }

    EditSession getEditSession()
    {
        return session;
    }
}
