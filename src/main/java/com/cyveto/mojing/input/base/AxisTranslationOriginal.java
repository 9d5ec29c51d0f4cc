/*
 * Passes registered axes through unchanged, using each axis code as its own destination. The last
 * value reported for each code is kept, and onMove is called only for axes that moved by more than
 * FLOAT_PRECISION.
 */
package com.cyveto.mojing.input.base;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.cyveto.mojing.input.MojingInputManagerBaseClass;

// 原始，所有源的轴转均为目标轴

public class AxisTranslationOriginal extends AxisTranslation {
    /**
     * Keyed by axis code, holding the last reported value; only codes added through
     * addAxisAndAxisValue are ever read.
     */
    SparseArray<Float> axisArray = new SparseArray<>();

    @Override
    public boolean isUsedAxis(int axisCode) {
        // Claims every axis code.
        return true;
    }

    @Override
    public void setOriginalRangeForAxis(int axisCode, float originalRangeMax, float originalRangeMin) {
    }

    /**
     * Registers an axis with its starting value; putting the same code again replaces the stored
     * value.
     */
    public void addAxisAndAxisValue(int index, float axisValue) {
        axisArray.put(index, axisValue);
    }

    /**
     * Returns true even when no axis changed and nothing was reported.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent event, MojingInputManagerBaseClass context, String deviceUniqueName) {
        for (int i = 0; i < axisArray.size(); i++) {
            final int axisCode = axisArray.keyAt(i);
            final float currentAxisValue = axisArray.valueAt(i);
            final float axisValue = event.getAxisValue(axisCode);
            if (Math.abs(currentAxisValue - axisValue) > FLOAT_PRECISION) {//处理“未映射的轴”有抖动问题
                context.onMove(deviceUniqueName, axisCode, axisValue);
                axisArray.setValueAt(i, axisValue);
            }
        }
        return true;
    }

    /**
     * Forwards mZValue unscaled under the given code, with no change check.
     */
    @Override
    public boolean dispatchGenericMotionEvent(int axisCode, float mXValue, float mYValue, float mZValue,
                                              MojingInputManagerBaseClass context, String deviceUniqueName) {
        boolean bIsDispatch = false;
        context.onMove(deviceUniqueName, axisCode, mZValue);
        bIsDispatch = true;
        return bIsDispatch;
    }

}
