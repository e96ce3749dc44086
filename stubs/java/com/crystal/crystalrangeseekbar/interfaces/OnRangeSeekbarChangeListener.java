// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener
// (com.crystal.crystalrangeseekbar.interfaces, not served by any registry; R8 name c.d.a.a.a):
// valueChanged(min, max) is R8's a(Number, Number).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
