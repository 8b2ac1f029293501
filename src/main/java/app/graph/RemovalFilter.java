package app.graph;

import app.base.DiagramElement;

/**
 * Decides whose edges are removed.
 */
interface RemovalFilter
{
    boolean acceptRemoval(DiagramElement node);
}
