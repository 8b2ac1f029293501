package app.graph;

/**
 * Strategy of an editor session: Lays out nodes.
 */
public interface NodeLayout
{
}
