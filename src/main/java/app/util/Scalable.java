package app.util;

/**
 * A value with a range and a step.
 */
public interface Scalable
{
    void setMinimum(double minimum);
    void setMaximum(double maximum);
    void setStep(double step);
    double getScale();
}
