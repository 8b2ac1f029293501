package app.graph;

/**
 * Strategy of an editor session: Manages undo.
 */
public interface UndoManager
{
}
