package app.graph;

/**
 * What hands out weakly held painters.
 */
interface PainterFlag
{
}
