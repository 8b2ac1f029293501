package app.graph;

/**
 * Strategy of an editor session: Handles resizing.
 */
public interface ResizeHandler
{
}
