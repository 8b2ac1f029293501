package app.graph;

/**
 * Strategy of an editor session: Styles links.
 */
public interface LinkStyle
{
}
