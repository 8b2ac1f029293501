package app.graph;

/**
 * Strategy of an editor session: Filters input events.
 */
public interface EventFilter
{
}
