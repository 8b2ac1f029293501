package app.graph;

/**
 * Strategy of an editor session: Decides how a view zooms.
 */
public interface ZoomPolicy
{
}
