package app.vector;

/**
 * A 2-D vector.
 */
public interface Scalable extends Vector2Readable
{
}
