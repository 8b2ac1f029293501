package app.graph;

/**
 * Gives a value.
 */
interface ValueSource
{
    double getValue();
}
