/*
 * Callbacks for a diagram element being added or removed.
 */
package app.graph;

import app.base.DiagramElement;

public interface NodeListener
{
    void onNodeAdded(DiagramElement element);
    void onNodeRemoved(DiagramElement element);
}
