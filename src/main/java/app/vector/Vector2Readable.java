/*
 * Read-only access to a two-dimensional vector's x and y.
 */
package app.vector;

public interface Vector2Readable
{
    double getX();
    double getY();
}
