package app.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.DiagramElement;
import app.base.Graph;

/**
 * A search for a route along the edges of a graph. Its steps run, last first, until none is left
 * or a route is found; the route is then in pending.
 */
class RoutingContext
{
    final Graph graph;
    final List<DiagramElement> pending = new ArrayList<>();
    final List<RoutingStep> steps = new ArrayList<>();
    /**
     * Each node reached, with the node it was reached from.
     */
    final Map<DiagramElement, DiagramElement> reachedFrom = new HashMap<>();
    DiagramElement target;

    RoutingContext(Graph graph)
    {
        this.graph = graph;
    }

    /**
     * The nodes of a route from start to target, or an empty list where there is none.
     */
    List<DiagramElement> route(DiagramElement start, DiagramElement target)
    {
        this.target = target;
        pending.clear();
        steps.clear();
        reachedFrom.clear();
        reachedFrom.put(start, null);
        steps.add(new RouteCandidateIterator(this, start));
        while (pending.isEmpty() && !steps.isEmpty())
        {
            RoutingStep step = steps.get(steps.size() - 1);
            if (step.tryAddRoute())
            {
                steps.remove(step);
            }
        }
        return new ArrayList<>(pending);
    }
}
