package app.graph;

/**
 * Strategy of an editor session: Calculates edge paths.
 */
public interface PathCalculator
{
}
