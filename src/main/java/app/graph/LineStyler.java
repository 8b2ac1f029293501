package app.graph;

/**
 * Strategy of an editor session: Styles lines.
 */
public interface LineStyler
{
}
