package app.graph;

import app.base.Graph;

/**
 * Stands for a graph, and creates what stands for its child graphs.
 */
interface Realizer
{
    Realizer createChildRealizer(Graph child);

    void clearRealizers(Graph child);
}
