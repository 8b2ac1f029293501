/*
 * A box whose top-left corner can move while its width and height stay fixed from construction.
 */
package app.geom;

/**
 * A movable box: its position is the top-left corner.
 */
public class Location
{
    private double x;
    private double y;
    private final double width;
    private final double height;

    public Location(double x, double y, double width, double height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public PointLocation getPosition()
    {
        // Returns a new point, so changing it does not move the box.
        return new PointLocation(x, y);
    }

    public void setPosition(PointLocation position)
    {
        x = position.x;
        y = position.y;
    }

    public PointLocation getCenter()
    {
        // For a box at (10, 20) sized 40 by 30 this gives (30, 35).
        return new PointLocation(x + width / 2, y + height / 2);
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    public Location copy()
    {
        // The copy moves independently of this box.
        return new Location(x, y, width, height);
    }
}
