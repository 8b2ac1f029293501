package app.graph;

/**
 * A step of a gesture on a label: where the pointer is, which label, in which provider, and
 * whether the pointer has moved since the press.
 */
class SelectionEvent
{
    private final double x;
    private final double y;
    private final Object label;
    private final RouteProvider provider;
    private final boolean moved;

    SelectionEvent(double x, double y, Object label, RouteProvider provider, boolean moved)
    {
        this.x = x;
        this.y = y;
        this.label = label;
        this.provider = provider;
        this.moved = moved;
    }

    double getX()
    {
        return x;
    }

    double getY()
    {
        return y;
    }

    Object getLabel()
    {
        return label;
    }

    RouteProvider getProvider()
    {
        return provider;
    }

    boolean hasMoved()
    {
        return moved;
    }
}
