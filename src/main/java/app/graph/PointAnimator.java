package app.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

/**
 * Utility class that manages animation of view movements. 
 *
 */
final class PointAnimator implements ActionListener {
    private final LayoutController layoutController;
    private final Timer timer;
    private Point2D.Double target;
    private long deadline;
    private double progress;

    public PointAnimator(LayoutController layoutController) {
        this.layoutController = layoutController;
        target = new Point2D.Double(0,0);
        // The Swing timer ticks every 20 ms on the event dispatch thread.
        timer = new Timer(20, this);
        timer.setRepeats(true);
        timer.setDelay(20);
    }

    /**
     * act on an animation event
     */
    public void actionPerformed(ActionEvent e) {
        Point2D pt = layoutController.view.getLocation();
        double zoom = layoutController.view.getZoom();
        double dx = target.x - pt.getX();
        double dy = target.y - pt.getY();
        // Each tick covers the fraction progress of the remaining distance, so the motion slows
        // down. With progress 0.25 and 100 units left, the steps are 25, then 18.75, and so on.
        double x = pt.getX() + dx * progress;
        double y = pt.getY() + dy * progress;
        // The remainder is scaled by zoom to screen pixels. Under 5 px it snaps to the target, for
        // example 2 units left at zoom 2 is 4 px.
        double deltaX = target.x - x;
        double deltaY = target.y - y;
        // if we have exceeded the time, then pin it to the end point
        if ((progress >= 1) || (System.currentTimeMillis() > deadline) || (Math.max(Math.abs(deltaX), Math.abs(deltaY)) * zoom < 5)) {
            // we are close to end, pin it
            timer.stop();
            x = target.x;
            y = target.y;
        }
        layoutController.view.setLocation(x, y);
        layoutController.view.repaintView();
    }

    /**
     * set an "end point" for the animation
     */
    public void animateTo(double xVal, double yVal, double refPercent) {
        target.x = xVal;
        target.y = yVal;
        progress = refPercent;
        // Every call resets the 500 ms limit, and once it passes, the next tick jumps to the
        // target. A refPercent of 1 or more jumps on the first tick.
        deadline = System.currentTimeMillis() + 500;
        // A call during a running animation only retargets it, so no second timer is started.
        if (!timer.isRunning()) {
            timer.start();
        }
    }
}
