package app.graph;

/**
 * Strategy of an editor session: Creates connectors.
 */
public interface ConnectorFactory
{
}
