/*
 * Fixed value usable as both a Scalable and a ValueSource: getValue and getScale return the
 * constructor value, and the range and step setters do nothing. ZERO and ONE are shared instances.
 */
package app.graph;

import app.util.Scalable;

final class ConstantScale implements Scalable, ValueSource
{
    public static final ConstantScale ZERO = new ConstantScale(0.0);
    public static final ConstantScale ONE = new ConstantScale(1.0);

    private final double value;

    public ConstantScale(double value)
    {
        this.value = value;
    }

    public void setMinimum(double minimum) { }
    public void setMaximum(double maximum) { }
    public void setStep(double step) { }

    public double getValue()
    {
        return value;
    }

    public double getScale()
    {
        return value;
    }
}
