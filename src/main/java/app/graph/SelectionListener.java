/*
 * Callbacks for a selection gesture: begin, end or cancel it, and reset the listener's state.
 */
package app.graph;

public interface SelectionListener
{
    void begin(SelectionEvent event);
    void end(SelectionEvent event);
    void cancel(SelectionEvent event);
    void reset();
}
