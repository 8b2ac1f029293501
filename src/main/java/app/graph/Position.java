package app.graph;

/**
 * A point given relative to an anchor.
 */
class Position
{
    final double dx;
    final double dy;

    Position(double dx, double dy)
    {
        this.dx = dx;
        this.dy = dy;
    }
}
