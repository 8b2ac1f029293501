package app.graph;

/**
 * An editing session: it works with a strategy set and drives the dragging of edge labels.
 */
class EditorSession implements SelectionListener
{
    private final EdgeContext edgeContext = new EdgeContext();
    private ConfigSet config = ConfigRegistry.getInstance().getDefaultConfig();
    private SelectionListener labelDrag;

    static ConfigSet sessionConfig(EditorSession session)
    {
        return session.config;
    }

    static void setConfig(EditorSession session, ConfigSet config)
    {
        session.config = config;
    }

    /**
     * Starts dragging the event's edge label.
     */
    public void begin(SelectionEvent event)
    {
        labelDrag = new EdgeLabelMover(edgeContext);
        labelDrag.begin(event);
    }

    /**
     * Drops the label and, when that gave it a new path, repaints the views of its graph and tells
     * the set's EdgeLabelListener about its label list.
     */
    public void end(SelectionEvent event)
    {
        if (labelDrag == null)
        {
            return;
        }
        EdgeLabel label = (EdgeLabel) event.getLabel();
        Object path = label.getParameter();
        labelDrag.end(event);
        if (label.getParameter() != path)
        {
            label.getLabelList().graph.refresh();
            if (config.edgeLabelListener != null)
            {
                config.edgeLabelListener.onLabel(label.getLabelList());
            }
        }
    }

    public void cancel(SelectionEvent event)
    {
        if (labelDrag != null)
        {
            labelDrag.cancel(event);
        }
    }

    /**
     * Drops any drag in progress.
     */
    public void reset()
    {
        if (labelDrag != null)
        {
            labelDrag.reset();
            labelDrag = null;
        }
    }
}
