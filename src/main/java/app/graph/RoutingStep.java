/*
 * One unit of routing work; a true result from tryAddRoute lets the caller drop the step.
 */
package app.graph;

interface RoutingStep
{
    boolean tryAddRoute();
}
