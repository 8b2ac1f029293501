package app.graph;

import app.base.DiagramElement;

/**
 * Extends the route from one node to the next. Reaching the target completes the route;
 * reaching another new node queues the search among its neighbours.
 */
final class RouteAttempt implements RoutingStep
{
    private final RoutingContext context;
    private final DiagramElement from;
    private final DiagramElement to;
    private boolean expanded;

    RouteAttempt(RoutingContext context, DiagramElement from, DiagramElement to)
    {
        this.context = context;
        this.from = from;
        this.to = to;
    }

    public boolean tryAddRoute()
    {
        if (expanded || context.reachedFrom.containsKey(to))
        {
            return true;
        }
        context.reachedFrom.put(to, from);
        if (to == context.target)
        {
            for (DiagramElement node = to; node != null; node = context.reachedFrom.get(node))
            {
                context.pending.add(0, node);
            }
            return true;
        }
        expanded = true;
        context.steps.add(new RouteCandidateIterator(context, to));
        return false;
    }
}
