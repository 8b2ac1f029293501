package app.layout;

import app.geom.Location;

/**
 * A place a label may be put, with the parameter that puts it there.
 */
public class RouteOption
{
    private final Location location;
    private final Object parameter;

    public RouteOption(Location location, Object parameter)
    {
        this.location = location;
        this.parameter = parameter;
    }

    public Location getLocation()
    {
        return location;
    }

    public Object getParameter()
    {
        return parameter;
    }
}
