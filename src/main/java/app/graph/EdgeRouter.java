package app.graph;

/**
 * Strategy of an editor session: Routes edges.
 */
public interface EdgeRouter
{
}
