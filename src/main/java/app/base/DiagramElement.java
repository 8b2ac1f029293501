package app.base;

/**
 * A node of a {@link Graph}. It carries no data of its own; graphs keep what belongs to it.
 */
public class DiagramElement
{
}
