package app.graph;

/**
 * Strategy of an editor session: Handles edge bends.
 */
public interface BendHandler
{
}
