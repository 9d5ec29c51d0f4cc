/*
 * Maps one source axis to one destination code. A fresh reading is forwarded to the manager's
 * onMove, scaled with the X range, only when it differs from the last value sent by more than
 * FLOAT_PRECISION.
 */
package com.cyveto.mojing.input.base;

import android.view.MotionEvent;

import com.cyveto.mojing.input.MojingInputManagerBaseClass;

// 一个源轴转一个目标轴
public class AxisTranslationAxisToAxis extends AxisTranslation {
    public int mSrcCode;

    /**
     * Last value sent; it starts at 0, so a first reading of exactly 0 is not forwarded.
     */
    private float mAxisOldValue;
    private float mAxisOrginalValue = AXIS_UNKOWN;

    public boolean dispatchGenericMotionEvent(MotionEvent event, MojingInputManagerBaseClass context, String deviceUniqueName) {

        boolean bIsDispatch = false;

        // A negative source code means no axis is mapped, so the event is left unread.
        if (mSrcCode < 0) {
            return bIsDispatch;
        }

        mAxisOrginalValue = event.getAxisValue(mSrcCode);
        if (Math.abs(mAxisOrginalValue - mAxisOldValue) > FLOAT_PRECISION) {
            mAxisOldValue = mAxisOrginalValue;
            context.onMove(deviceUniqueName, mDesCode, getDesRange(mAxisOrginalValue));
            bIsDispatch = true;
        }

        return bIsDispatch;
    }

    @Override
    public boolean isUsedAxis(int axisCode) {
        return mSrcCode == axisCode;
    }

    @Override
    public void setOriginalRangeForAxis(int axisCode, float originalRangeMax, float originalRangeMin) {
        // 不区分轴，任何轴都设置为 X 范围
        {
            mXOriginalRangeMax = originalRangeMax;
            mXOriginalRangeMin = originalRangeMin;
        }
    }

    /**
     * Unlike the MotionEvent overload, this one has no jitter filter: it always forwards when the
     * code matches, and it uses mZValue as the axis value, scaled by the X range.
     */
    @Override
    public boolean dispatchGenericMotionEvent(int axisCode, float mXValue, float mYValue, float mZValue,
                                              MojingInputManagerBaseClass context, String deviceUniqueName) {
        boolean bIsDispatch = false;
        if (axisCode == mSrcCode) {
            context.onMove(deviceUniqueName, mDesCode, getDesRange(mZValue));
            bIsDispatch = true;
        }
        return bIsDispatch;
    }

}
