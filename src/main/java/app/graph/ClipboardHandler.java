package app.graph;

/**
 * Strategy of an editor session: Handles the clipboard.
 */
public interface ClipboardHandler
{
}
