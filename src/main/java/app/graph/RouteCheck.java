package app.graph;

import app.base.DiagramElement;

/**
 * Checks whether a node is still to be reached. The first call gives the answer; after it the
 * check has nothing left to add.
 */
final class RouteCheck implements RoutingStep
{
    private final RoutingContext context;
    private final DiagramElement node;
    private boolean checked;

    RouteCheck(RoutingContext context, DiagramElement node)
    {
        this.context = context;
        this.node = node;
    }

    public boolean tryAddRoute()
    {
        if (checked)
        {
            return true;
        }
        checked = true;
        return !context.reachedFrom.containsKey(node);
    }
}
