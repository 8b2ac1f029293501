package app.graph;

/**
 * Moves a viewer, animated.
 */
class LayoutController
{
    final Viewer view;
    private final PointAnimator animator;

    LayoutController(Viewer view)
    {
        this.view = view;
        animator = new PointAnimator(this);
    }

    /**
     * Moves the view towards (x, y), each step covering the fraction progress of the way left.
     */
    void animateTo(double x, double y, double progress)
    {
        animator.animateTo(x, y, progress);
    }
}
