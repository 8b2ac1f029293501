package app.graph;

/**
 * The path calculator of the default strategy set.
 */
public class DefaultPathCalculator implements PathCalculator
{
}
