package app.layout;

import java.awt.Dimension;

import app.geom.Location;
import app.graph.EdgeContext;
import app.graph.EdgePath;

/**
 * What a search for label places starts from: the current path, the model, the dropped location
 * and the label's size.
 */
public class RouteContext
{
    private EdgePath path;
    private EdgeContext context;
    private Location location;
    private Dimension labelSize;

    public void setPath(EdgePath path)
    {
        this.path = path;
    }

    public EdgePath getPath()
    {
        return path;
    }

    public void setContext(EdgeContext context)
    {
        this.context = context;
    }

    public void setLocation(Location location)
    {
        this.location = location;
    }

    public void setLabelSize(Dimension labelSize)
    {
        this.labelSize = labelSize;
    }

    public Dimension getLabelSize()
    {
        return labelSize;
    }
}
