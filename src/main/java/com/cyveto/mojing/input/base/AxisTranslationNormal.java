/*
 * Reads up to three source axes and reports them together as one three-value onMove under
 * mDesCode. The call is made when any of the three moved by more than FLOAT_PRECISION since the
 * last report. X is scaled by the shared X range, while Y and Z each use their own range, falling
 * back to the X scale when that range has zero width.
 */
package com.cyveto.mojing.input.base;

import android.view.MotionEvent;

import com.cyveto.mojing.input.MojingInputManagerBaseClass;

// 普通,X/Y/Z 三个源轴转一个目标轴
public class AxisTranslationNormal extends AxisTranslation {

    public int mAxisXSrcCode;
    public int mAxisYSrcCode;
    public int mAxisZSrcCode;
    public float mYOriginalRangeMax;
    public float mYOriginalRangeMin;
    public float mZOriginalRangeMin;
    public float mZOriginalRangeMax;
    /**
     * Index 0 is X, 1 is Y and 2 is Z; old values start at 0, so a first reading of all zeros is
     * not reported.
     */
    private final float[] mAxisOldValues = new float[3];
    private final float[] mAxisOrginalValues = new float[3];

    public boolean dispatchGenericMotionEvent(MotionEvent event, MojingInputManagerBaseClass context, String deviceUniqueName) {
        boolean bIsDispatch = false;

        // A negative code skips that axis, which keeps its previous reading in the array and in
        // the comparison.
        if (mAxisXSrcCode >= 0) {
            mAxisOrginalValues[0] = event.getAxisValue(mAxisXSrcCode);
        }
        if (mAxisYSrcCode >= 0) {
            mAxisOrginalValues[1] = event.getAxisValue(mAxisYSrcCode);
        }
        if (mAxisZSrcCode >= 0) {
            mAxisOrginalValues[2] = event.getAxisValue(mAxisZSrcCode);
        }

        if ((Math.abs(mAxisOrginalValues[0] - mAxisOldValues[0]) > FLOAT_PRECISION) || (Math.abs(mAxisOrginalValues[1] - mAxisOldValues[1]) > FLOAT_PRECISION) || (Math.abs(mAxisOrginalValues[2] - mAxisOldValues[2]) > FLOAT_PRECISION)) {

            mAxisOldValues[0] = mAxisOrginalValues[0];
            mAxisOldValues[1] = mAxisOrginalValues[1];
            mAxisOldValues[2] = mAxisOrginalValues[2];
            // Each value is scaled by its own source range.
            context.onMove(deviceUniqueName, mDesCode,
                    getDesRange(mAxisOrginalValues[0]),
                    getDesRangeFor(mAxisOrginalValues[1], mYOriginalRangeMax, mYOriginalRangeMin),
                    getDesRangeFor(mAxisOrginalValues[2], mZOriginalRangeMax, mZOriginalRangeMin));
            bIsDispatch = true;
        }

        return bIsDispatch;
    }

    /**
     * Equal bounds, including the unset 0/0 default, fall back to the X scale instead of dividing
     * by zero. E.g. range 0..255 with destination -1..1 maps 127.5 to 127.5*2/255 = 1.0.
     */
    private float getDesRangeFor(float value, float rangeMax, float rangeMin) {
        if (rangeMax == rangeMin) {
            return getDesRange(value);
        }
        return value * (mRangeMax - mRangeMin) / (rangeMax - rangeMin);
    }

    @Override
    public boolean isUsedAxis(int axisCode) {
        return (axisCode == mAxisXSrcCode || axisCode == mAxisYSrcCode || axisCode == mAxisZSrcCode);
    }


    @Override
    public void setOriginalRangeForAxis(int axisCode, float originalRangeMax, float originalRangeMin) {
        // This is an else-if chain, so if one code serves two axes, only the first match receives
        // the range.
        if (mAxisXSrcCode == axisCode) {
            mXOriginalRangeMax = originalRangeMax;
            mXOriginalRangeMin = originalRangeMin;
        } else if (mAxisYSrcCode == axisCode) {
            mYOriginalRangeMax = originalRangeMax;
            mYOriginalRangeMin = originalRangeMin;
        } else if (mAxisZSrcCode == axisCode) {
            mZOriginalRangeMax = originalRangeMax;
            mZOriginalRangeMin = originalRangeMin;
        }
    }

    /**
     * No jitter filter here, and all three values use the X range rather than each axis's own.
     */
    @Override
    public boolean dispatchGenericMotionEvent(int axisCode, float mXValue, float mYValue, float mZValue,
                                              MojingInputManagerBaseClass context, String deviceUniqueName) {
        boolean bIsDispatch = false;
        if ((axisCode == mAxisXSrcCode || axisCode == mAxisYSrcCode || axisCode == mAxisZSrcCode)) {
            bIsDispatch = true;
            context.onMove(deviceUniqueName, mDesCode,
                    getDesRange(mXValue),
                    getDesRange(mYValue),
                    getDesRange(mZValue));
        }
        return bIsDispatch;
    }
}
