/*
 * Base class for one input device, holding its identity, its connection state and its
 * configuration. Init records the names and takes the manager from MojingInputManager. Connect
 * then loads the configuration through getConfig and calls the subclass's _Connect; Init should
 * come first, since getConfig reads mConnection and mDeviceName, and mDeviceType must be set
 * before Connect. The chosen configuration supplies the key map and the axis translation list used
 * by subclasses.
 */
package com.cyveto.mojing.input.base;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyveto.mojing.input.MojingInputManager;
import com.cyveto.mojing.input.MojingInputManagerBaseClass;

import java.util.ArrayList;

public abstract class MojingInputBase {
    public final static int STATE_UNCONNECTED = 0;
    public final static int STATE_CONNECTED = 1;
    public final static int STATE_ERROR = 2;

    /**
     * Only TYPE_HID devices get the wildcard configuration when no specific one exists.
     */
    public final static int TYPE_HID = 0;
    public final static int TYPE_HID_FIRST = 1;
    public final static int TYPE_PRIVATE = 2;

    // mDeviceType values; 2, 3, 4 and 99 pick the fixed configs in getConfig
    public final static int DEVICE_TYPE_BLUETOOTH_GENERAL = 0;
    public final static int DEVICE_TYPE_MOJING2 = 2;
    public final static int DEVICE_TYPE_MOJING3 = 3;
    public final static int DEVICE_TYPE_MOJING4 = 4;
    public final static int DEVICE_TYPE_HID_SPECIAL = 99;

    //different type between mojing box private protocol
    public static int MOJING_PROTOCOL_NOW = 0;//(default) 0、 1、 2;

    /**
     * Subclasses must fill this before IsSupported is called, or the loop throws a
     * NullPointerException.
     */
    protected String[] mDeviceNameArray;

    public int mState = STATE_UNCONNECTED;   //状态
    public int mDeviceType = 0;// type

    public String mUniqueName = null;
    public String mDeviceName = null;
    public String mConnection = null;
    public int HidID = -1;

    protected int mType = TYPE_HID;  //类型
    /**
     * Separate from mState; isConnected reports this flag, and this class never sets it.
     */
    protected boolean mbIsDeviceConnect = false;//对应虚拟设备是否连接

    protected MojingInputManagerBaseClass mManager = null;          //管理者
    public MojingInputConfig.InputDeviceConfig mInputDeviceConfig = null;      //配置
    protected SparseIntArray mKeyMap = null;
    protected ArrayList<AxisTranslation> mAxisTranslationList = null;

    // 初始化
    public void Init(String name, String uniqueName, String connectionTypeName, Object context) {
        mUniqueName = uniqueName;
        mDeviceName = name;
        mConnection = connectionTypeName;
        mManager = MojingInputManager.getCurrentMojingInputManagerSlave();
    }

    /**
     * Synchronized on the instance so connect and disconnect cannot interleave. The configuration
     * is reloaded on every attempt, even one that fails.
     */
    public boolean Connect() {
        synchronized (this) {
            getConfig();
            if (_Connect()) {
                mState = STATE_CONNECTED;
            } else {
                mState = STATE_UNCONNECTED;
                return false;
            }
            return true;
        }
    }

    protected abstract boolean _Connect();

    /**
     * A failed disconnect leaves STATE_ERROR, whereas a failed connect leaves STATE_UNCONNECTED.
     */
    public boolean Disconnect() {
        synchronized (this) {
            if (_Disconnect()) {
                mState = STATE_UNCONNECTED;
            } else {
                mState = STATE_ERROR;
                return false;
            }
            return true;
        }
    }

    protected abstract boolean _Disconnect();//断开连接

    //抽象方法,子类必须覆盖实现
    public abstract boolean dispatchKeyEvent(KeyEvent event);

    public abstract boolean dispatchGenericMotionEvent(MotionEvent event);

    /**
     * Default for devices without a precomputed-axis path; it reports nothing.
     */
    public boolean dispatchGenericMotionEvent(int axisCode, float mXValue, float mYValue, float mZValue) {
        return false;
    }

    /**
     * Device types 2, 3, 4 and 99 map to fixed configuration names; any other type looks up its
     * own device name. The same name is used for the key map.
     */
    protected void getConfig() {
        MojingInputConfig inputConfig = MojingInputConfig.getMojingInputConfig();
        switch (mDeviceType) {
            case 2:
                mInputDeviceConfig = inputConfig.getConfig("Mojing", mConnection);
                mKeyMap = inputConfig.getKeyMap("Mojing");
                break;
            case 3:
                mInputDeviceConfig = inputConfig.getConfig("Mojing3", mConnection);
                mKeyMap = inputConfig.getKeyMap("Mojing3");
                break;
            case 4:
                mInputDeviceConfig = inputConfig.getConfig("Mojing4-A", mConnection);
                mKeyMap = inputConfig.getKeyMap("Mojing4-A");
                break;
            case 99:
                mInputDeviceConfig = inputConfig.getConfig("VR-BOX", mConnection);
                mKeyMap = inputConfig.getKeyMap("VR-BOX");
                break;
            default:
                mInputDeviceConfig = inputConfig.getConfig(mDeviceName, mConnection);
                mKeyMap = inputConfig.getKeyMap(mDeviceName);
                break;
        }

        // Non-HID devices with no match keep a null configuration.
        if ((mInputDeviceConfig == null) && (mType == TYPE_HID)) {
            // fall back to the wildcard config
            mInputDeviceConfig = inputConfig.getConfig("*", mConnection);
        }
        // If no configuration was found, the previous list, or null, is left in place.
        if (mInputDeviceConfig != null) {
            mAxisTranslationList = mInputDeviceConfig.getAxisTranslaotionList();
        }
    }

    // 初始化轴，不同设备的轴值不同。
    protected abstract void _initAxes();

    public int getType() {
        return mType;
    }

    public boolean isConnected() {
        return mbIsDeviceConnect;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * A case-sensitive exact match against the supported names; a null name simply matches
     * nothing.
     */
    public boolean IsSupported(String name) {
        boolean result = false;
        for (String supportedName : mDeviceNameArray) {
            if (supportedName.equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
