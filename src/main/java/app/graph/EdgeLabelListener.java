/*
 * Callback for an edge's label list, plus attachment to an editor session.
 */
package app.graph;

public interface EdgeLabelListener
{
    void onLabel(EdgeLabelList layout);

    void attach(EditorSession session);
}
