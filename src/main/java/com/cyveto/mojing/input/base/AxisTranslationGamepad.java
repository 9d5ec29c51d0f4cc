/*
 * Turns a two-axis stick into D-pad key events. Each X/Y change beyond FLOAT_PRECISION is
 * classified as center, or as one of four or eight directions, using a dead zone and the slope
 * y/x. checkAndInitKeyState then compares this key with the last one: on a change it sends onKeyUp
 * and onKeyDown, and while the key is unchanged it sends onKeyLongPress or repeated onKeyDown. The
 * last key, the times and the old values persist across calls, so each instance tracks a single
 * stick. Long press and repeat are checked only when a new changed reading arrives, never on a
 * timer.
 */
package com.cyveto.mojing.input.base;

import android.util.Log;
import android.view.MotionEvent;

import com.cyveto.mojing.input.MojingInputManagerBaseClass;

public class AxisTranslationGamepad extends AxisTranslation {

    /**
     * In milliseconds. With the default -1, any non-negative elapsed time passes the check, so
     * every changed reading that keeps the same key fires a long press.
     */
    public long mlongPressTime = -1;
    /**
     * Only consulted when mIsRepeat is true.
     */
    public long mRepeatInterval = -1;
    public boolean mIsRepeat = false;

    public int mDPAD_KEYTYPE;

    /**
     * -1 means no key has been seen yet; the key-up step skips it.
     */
    int mKeyDownNow = -1;
    int mKeyDownLast = -1;
    long mDownTimeLast = -1;
    long mEventTimeLast = -1;


    /**
     * Half-width of the dead zone for both axes. It stays 0 until the X range is set, and with 0
     * the center test can never pass.
     */
    public float mOriginalCenterRange;
    public float mYOriginalRangeMax;
    public float mYOriginalRangeMin;
    public int mAxisXSrcCode;
    public int mAxisYSrcCode;
    /**
     * Only the value 1 makes center a reportable key; otherwise entering center sends just the
     * key-up of the previous direction.
     */
    public int mIS_USE_DPAD_CENTER;
    public int mDPAD_DOWN;
    public int mDPAD_UP;
    public int mDPAD_LEFT;
    public int mDPAD_RIGHT;

    public int mDPAD_CENTER_DesCode;

    public int mDPAD_LEFT_UP;
    public int mDPAD_RIGHT_DOWN;
    public int mDPAD_LEFT_DOWN;
    public int mDPAD_RIGHT_UP;


    /**
     * Both start at 0, so a stick first read at rest (0, 0) triggers nothing.
     */
    protected float mxOldValuef = 0;
    protected float myOldValuef = 0;

    @Override
    public void setOriginalRangeForAxis(int axisCode, float originalRangeMax, float originalRangeMin) {
        if (mAxisXSrcCode == axisCode) {
            mXOriginalRangeMax = originalRangeMax;
            mXOriginalRangeMin = originalRangeMin;
            // A quarter of the X range width, e.g. range -1..1 gives 0.5, so center means |x| <
            // 0.5 and |y| < 0.5.
            mOriginalCenterRange = (originalRangeMax - originalRangeMin) * 0.25f;
        } else if (mAxisYSrcCode == axisCode) {
            mYOriginalRangeMax = originalRangeMax;
            mYOriginalRangeMin = originalRangeMin;
        }

    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event, MojingInputManagerBaseClass context, String deviceUniqueName) {
        boolean bIsDispatch = false;

        // Bails out only when both codes are negative.
        if ((mAxisXSrcCode < 0) && (mAxisYSrcCode < 0)) {
            return bIsDispatch;
        }
        float xValue = event.getAxisValue(mAxisXSrcCode);
        float yValue = event.getAxisValue(mAxisYSrcCode);

        // The X code is passed as axisCode so the overload's code check passes; Z is unused here.
        return dispatchGenericMotionEvent(mAxisXSrcCode, xValue, yValue, 0, context,  deviceUniqueName);
    }

    @Override
    public boolean dispatchGenericMotionEvent(int axisCode, float mXValue, float mYValue, float mZValue,
                                              MojingInputManagerBaseClass context, String deviceUniqueName) {
        boolean bIsDispatch = false;
        if (axisCode == mAxisXSrcCode || axisCode == mAxisYSrcCode) {
            Log.d("x and y", "x=" + mXValue + " y=" + mYValue + "oldx = " + mxOldValuef + "old y = " + myOldValuef);

            // Either axis moving beyond the threshold counts as a change; otherwise the reading is
            // ignored and nothing is sent.
            if ((Math.abs(mXValue - mxOldValuef) > FLOAT_PRECISION) || (Math.abs(mYValue - myOldValuef) > FLOAT_PRECISION)) {//不抖动不更新
                bIsDispatch = true;
                mxOldValuef = mXValue;
                myOldValuef = mYValue;
            } else {
                return bIsDispatch;
            }

            // Both bounds are open, so a value exactly on the edge falls outside the dead zone.
            if (mXValue > -mOriginalCenterRange && mXValue < mOriginalCenterRange) {
                if (mYValue > -mOriginalCenterRange && mYValue < mOriginalCenterRange) {
                    mKeyDownNow = mDPAD_CENTER_DesCode;
                    checkAndInitKeyState(System.currentTimeMillis(), context, deviceUniqueName);
                    return bIsDispatch;
                }
            }

            if (DPAD_KEYTYPE_8_KEY == mDPAD_KEYTYPE) {//提供8键方向模式
                // When x is 0 the ratio becomes ±Infinity, which lands in the up/down branch.
                float direcion = mYValue / mXValue;
                // E.g. x=1, y=0.3: the ratio 0.3 is below 0.414, so the result is RIGHT.
                if (Math.abs(direcion) < 0.41421356f)//tan(22.5度)
                {
                    if (mXValue - 0 > FLOAT_PRECISION) {
                        mKeyDownNow = mDPAD_RIGHT;
                    } else {
                        mKeyDownNow = mDPAD_LEFT;
                    }
                } else if (Math.abs(direcion) < 2.41421356f)//tan(67.5度)
                {
                    if (mXValue - 0 > FLOAT_PRECISION) {
                        if (mYValue - 0 > FLOAT_PRECISION) {
                            mKeyDownNow = mDPAD_RIGHT_DOWN;
                        } else {
                            mKeyDownNow = mDPAD_RIGHT_UP;
                        }
                    } else {
                        if (mYValue - 0 > FLOAT_PRECISION) {
                            mKeyDownNow = mDPAD_LEFT_DOWN;
                        } else {
                            mKeyDownNow = mDPAD_LEFT_UP;
                        }
                    }
                } else {
                    if (mYValue - 0 > FLOAT_PRECISION) {
                        mKeyDownNow = mDPAD_DOWN;
                    } else {
                        mKeyDownNow = mDPAD_UP;
                    }
                }
            } else {//提供4键方向模式
                // Exact diagonals (|ratio| == 1) go vertical, e.g. x=0.6, y=-0.6 gives UP.
                float direcion = mYValue / mXValue;
                if (Math.abs(direcion) >= 1) {
                    if (mYValue - 0 > FLOAT_PRECISION) {
                        mKeyDownNow = mDPAD_DOWN;
                    } else {
                        mKeyDownNow = mDPAD_UP;
                    }
                } else {
                    if (mXValue - 0 > FLOAT_PRECISION) {
                        mKeyDownNow = mDPAD_RIGHT;
                    } else {
                        mKeyDownNow = mDPAD_LEFT;
                    }
                }
            }
            // The current time serves as the press time for both a new key and a held one.
            checkAndInitKeyState(System.currentTimeMillis(), context, deviceUniqueName);
        }
        return bIsDispatch;
    }

    @Override
    public boolean isUsedAxis(int axisCode) {
        return mAxisXSrcCode == axisCode || mAxisYSrcCode == axisCode;
    }

    /**
     * Turns the classified key into manager calls. It returns true when something was sent, or
     * when a repeated center was deliberately suppressed.
     */
    boolean checkAndInitKeyState(long downTime, MojingInputManagerBaseClass context, String deviceUniqueName) {
        boolean bIsDispatch = false;
        // This local shadows the field, so key events are reported under the device name plus "/"
        // plus mDesCode.
        String mdeviceUniqueName = deviceUniqueName + "/" + mDesCode;

        if (mKeyDownNow == mKeyDownLast) {
            if ((mIS_USE_DPAD_CENTER != 1) && (mKeyDownNow == mDPAD_CENTER_DesCode)) {
                return true;//最终结果和上一次一样，不返回给应用层
            }

            // Each long press resets both times, so the next one needs another full interval, e.g.
            // with 500: press at 0, a reading at 600 fires, and the next can fire after 1100.
            if (downTime - mDownTimeLast > mlongPressTime) {
                context.onKeyLongPress(mdeviceUniqueName, mKeyDownLast);
                mDownTimeLast = downTime;
                mEventTimeLast = downTime;
                return true;
            }

            // Repeat timing uses a fresh clock read and is reached only when no long press fired
            // on this reading.
            if (mIsRepeat) {
                long nowtime = System.currentTimeMillis();
                if (nowtime - mEventTimeLast >= mRepeatInterval) {
                    context.onKeyDown(mdeviceUniqueName, mKeyDownLast);
                    mEventTimeLast = nowtime;
                    return true;
                }
            }
        } else {
            boolean bin = false;
            // Releases the previous key unless there was none, or it was a suppressed center.
            if ((mKeyDownLast != -1) && ((mIS_USE_DPAD_CENTER == 1) || (mKeyDownLast != mDPAD_CENTER_DesCode))) {
                Log.d("onKeyUp", deviceUniqueName + " " + mKeyDownLast);
                context.onKeyUp(mdeviceUniqueName, mKeyDownLast);
                bin = true;
            }

            if ((mIS_USE_DPAD_CENTER == 1) || (mKeyDownNow != mDPAD_CENTER_DesCode)) {
                Log.d("onKeyDown", deviceUniqueName + " " + mKeyDownNow);
                context.onKeyDown(mdeviceUniqueName, mKeyDownNow);
                bin = true;
            }
            // A key change restarts both the long-press timer and the repeat timer.
            mKeyDownLast = mKeyDownNow;
            mDownTimeLast = downTime;
            mEventTimeLast = downTime;
            bIsDispatch = bin;
        }

        return bIsDispatch;
    }

}
