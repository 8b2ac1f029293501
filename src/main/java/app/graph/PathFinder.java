package app.graph;

/**
 * Strategy of an editor session: Finds paths.
 */
public interface PathFinder
{
}
