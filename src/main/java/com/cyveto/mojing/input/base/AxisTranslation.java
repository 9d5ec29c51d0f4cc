/*
 * Defines the shared state and contract for objects that turn raw axis values from a MotionEvent
 * into calls on the input manager. Subclasses say which source axes they handle, record each
 * axis's source range, and dispatch; getDesRange gives them a common linear scale from the source
 * X range to mRangeMin..mRangeMax.
 */
package com.cyveto.mojing.input.base;

import android.view.MotionEvent;

import com.cyveto.mojing.input.MojingInputManagerBaseClass;

public abstract class AxisTranslation {
    public final static int AXIS_UNKOWN = -1;
    public String mdeviceUniqueName;
    public float mXOriginalRangeMax = 100;
    public float mXOriginalRangeMin = -100;
    public float mRangeMax;
    public float mRangeMin;

    protected int mDesCode;//KeyMap.Code

    /**
     * Subclasses treat any change no larger than this as unchanged, which filters out jitter
     * between events.
     */
    public static final float FLOAT_PRECISION = 0.000001f;

    /**
     * Compared with AxisTranslationGamepad.mDPAD_KEYTYPE; only the value 2 selects eight
     * directions, and any other value gives four.
     */
    public static final int DPAD_KEYTYPE_4_KEY = 1;
    public static final int DPAD_KEYTYPE_8_KEY = 2;

    /**
     * @param event
     * @param context
     * @param deviceUniqueName
     * @return 分发该事件后是否返回true,true :应用层可根据此返回值来设置InputEvent对应的输入设备状态
     */
    public abstract  boolean dispatchGenericMotionEvent(MotionEvent event, MojingInputManagerBaseClass context, String deviceUniqueName);

    /**
     * Default for the overload that takes precomputed values: it reports nothing and returns false
     * until a subclass overrides it.
     */
    public boolean dispatchGenericMotionEvent(int axisCode, float mXValue, float mYValue, float mZValue, MojingInputManagerBaseClass context, String deviceUniqueName) {
        return false;
    }

    public abstract boolean isUsedAxis(int axisCode);

    public abstract void setOriginalRangeForAxis(int axisCode, float originalRangeMax, float originalRangeMin);

    /**
     * This is a pure ratio with no offset, e.g. source -100..100 (width 200), destination -1..1
     * (width 2): 50 becomes 50*2/200 = 0.5.
     */
    public float getDesRange(float axisValue) {
        return (axisValue) * (mRangeMax - mRangeMin) / (mXOriginalRangeMax - mXOriginalRangeMin);
    }
}
