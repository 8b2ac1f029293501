package app.base;

/**
 * Walks a sequence: current() is valid while hasCurrent() is true, advance() moves on.
 */
public interface ItemCursor
{
    boolean hasCurrent();
    Object current();
    void advance();
}
