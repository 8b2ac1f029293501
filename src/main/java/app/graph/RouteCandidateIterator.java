/*
 * Routing step that visits a node's neighbours one at a time, queuing on the context's shared step
 * list a RouteAttempt from the node to the neighbour followed by a RouteCheck of that neighbour. A
 * check that succeeds is removed, and the attempt is then tried at once and removed as well if it
 * succeeds. The loop pauses whenever the context's pending list is non-empty, so a later call
 * resumes at the next neighbour.
 */
package app.graph;

import app.base.DiagramElement;
import app.base.ElementIterator;

final class RouteCandidateIterator implements RoutingStep
{
    private final RoutingContext context;
    private final DiagramElement node;
    private final ElementIterator cursor;

    RouteCandidateIterator(RoutingContext context, DiagramElement node)
    {
        this.context = context;
        this.node = node;
        cursor = context.graph.neighbors(node);
    }

    public boolean tryAddRoute()
    {
        boolean verbose = DiagramObject.verbose;
        boolean added = false;

        while (cursor.hasCurrent() && context.pending.isEmpty())
        {
            DiagramElement nextNode = cursor.current();
            RouteAttempt attempt = new RouteAttempt(context, node, nextNode);
            context.steps.add(attempt);
            added = true;

            RouteCheck check = new RouteCheck(context, nextNode);
            // The check's index is the list size before it is added, so it can be removed by
            // position.
            int checkIdx = context.steps.size();
            context.steps.add(check);

            if (check.tryAddRoute())
            {
                context.steps.remove(checkIdx);

                if (context.pending.isEmpty() && attempt.tryAddRoute())
                {
                    context.steps.remove(context.steps.size() - 1);
                    added = false;
                }
            }

            cursor.advance();
            if (verbose)
            {
                break;
            }
        }

        // Done only once the cursor is exhausted and no attempt is left queued
        return !cursor.hasCurrent() && !added;
    }
}
