/*
 * Maps animation progress t to 1 − e^(−t/decay)·cos(frequency·t), a wave that settles toward 1.
 */
package app.gallery.list;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    public double decay = 1.0;
    public double frequency = 10.0;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        double x = t;
        // At t=0 this is 1 − 1·1 = 0, and a smaller decay flattens the overshoot sooner.
        return (float)(1.0 - Math.pow(Math.E, -x / decay) * Math.cos(frequency * x));
    }
}
