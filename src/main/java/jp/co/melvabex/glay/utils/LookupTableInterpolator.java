/*
 * Maps an input in the range 0 to 1 onto evenly spaced table entries by linear interpolation,
 * clamping inputs outside that range to 0 or 1; the table needs at least two entries.
 */
package jp.co.melvabex.glay.utils;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {

    private final float[] mValues;
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }

        // Calculate index - We use min to ensure we don't go out of bounds.
        int position = Math.min((int) (input * (mValues.length - 1)),
                mValues.length - 2);
        float quantized = position * mStepSize;
        float diff = input - quantized;
        float weight = diff / mStepSize;
        // For example, with table {0, 0.5, 1} and input 0.75, position is 1 and weight is 0.5, so
        // the result is 0.5 + 0.5 × 0.5 = 0.75.
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
