package app.graph;

/**
 * What owns a label factory.
 */
interface FactoryOwner
{
}
