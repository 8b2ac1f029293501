package app.graph;

/**
 * Strategy of an editor session: Creates nodes.
 */
public interface NodeFactory
{
}
