/*
 * Bridges an Android joystick or gamepad InputDevice to the input manager held by the base class.
 * Init stores the device, and it must run before _Connect, because the axis setup there reads the
 * device's joystick motion ranges into every AxisTranslation. At runtime, joystick move events are
 * offered to the translations in list order. Key events are remapped through mKeyMap and reported
 * to mManager as down, long-press or up. mbIsDeviceConnect only records the connect and disconnect
 * state.
 */
package com.cyveto.mojing.input.hid;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyveto.mojing.MojingSDK;
import com.cyveto.mojing.input.base.AxisTranslation;
import com.cyveto.mojing.input.base.AxisTranslationOriginal;
import com.cyveto.mojing.input.base.MojingInputBase;
import com.cyveto.mojing.input.base.MojingInputDeviceHelper;

import java.util.List;

public class MojingHIDGeneral extends MojingInputBase {
        
    public void Init(String szUniqueName, String szAlias, String szProductName, Object oDevice)
    {    
        super.Init(szUniqueName, szAlias, szProductName, oDevice);
        // The cast assumes the caller passes an InputDevice; _initAxes does nothing while this
        // stays null.
        mDevice = (InputDevice)oDevice;
    }
    
    /*
     * (non-Javadoc)
     * @see com.cyveto.mojing.input.base.MojingInputBase#_Connect()
     */
    protected boolean _Connect()
     {
        // Axis ranges are loaded on each connect, so a reconnect applies the device's current
        // motion ranges again.
        _initAxes();
        mbIsDeviceConnect = true;
        return true;                    
    }

    /*
     * (non-Javadoc)
     * @see com.cyveto.mojing.input.base.MojingInputBase#_Disconnect()
     */
    protected boolean _Disconnect()
     {
         mbIsDeviceConnect = false;
         return true;
     }


    
    
    protected void _initAxes() {
        
        if (mDevice == null  || mAxisTranslationList == null) {
            return;
        }
        
        AxisTranslationOriginal atoLast = null;
        // The list is expected to be non-empty here. Axes that no translation uses are collected
        // only when this last entry is an AxisTranslationOriginal.
        AxisTranslation at = mAxisTranslationList.get(mAxisTranslationList.size() - 1);
        if(at instanceof AxisTranslationOriginal){
            atoLast = (AxisTranslationOriginal)at;
        }
                
        List<InputDevice.MotionRange> ranges = mDevice.getMotionRanges();
        for (InputDevice.MotionRange range: ranges) {
            // Only joystick-class ranges are used; for example, touchpad ranges on the same device
            // are ignored.
            if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {   
                for(AxisTranslation translation : mAxisTranslationList){
                    
                    // Every translation learns each axis's min and max, whether or not it maps
                    // that axis.
                    translation.setOriginalRangeForAxis(range.getAxis(),range.getMax(), range.getMin());
                    if(!translation.isUsedAxis(range.getAxis())){
                        // The unused axis is registered with its flat (dead-zone) value, once for
                        // each translation that does not use it.
                        atoLast.addAxisAndAxisValue(range.getAxis(), range.getFlat());
                    }
                }

            }
        }    
    }    
        
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        boolean handler = false;  
        
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0){            
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:                    
                    if(mAxisTranslationList == null){
                        return handler;
                    }
                    
                    // The first translation that consumes the event stops the search, so list
                    // order decides priority between overlapping translations.
                    for(AxisTranslation translation : mAxisTranslationList){
                        boolean used = translation.dispatchGenericMotionEvent(event, mManager, mUniqueName);
                        
                        if(true == used){
                            return true;
                        }
                    }  
                    break;
                // Joystick events with any action other than move, and events from other sources,
                // are only logged and reported unhandled.
                default:
                    MojingSDK.LogTrace("MotionEvent with action " + event.getAction());
                    break;
            }
        }else{
            MojingSDK.LogTrace("MotionEvent with source " + event.getSource());
        }
        return handler;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {        
        boolean handled = false;        
        
        // The name comes from the event's own device rather than from mUniqueName.
        String szUniqueName = MojingInputDeviceHelper.getUniqueName(event.getDevice());    
        int nAction = event.getAction();
        int nKeyCode = event.getKeyCode();
                    
        nKeyCode = mKeyMap.get(nKeyCode);        
        // A mapped value of 0 means no remapping, so the raw key code is kept.
        if(nKeyCode == 0){
            nKeyCode = event.getKeyCode();            
        }        
        
        switch(nAction)
        {
        case (KeyEvent.ACTION_DOWN):  
            // A repeat count of 0 is the first press. Later repeats become long presses only after
            // the configured time. For example, with a long-press time of 500 ms, a repeat at 300
            // ms sends onKeyDown again and one at 600 ms sends onKeyLongPress.
            if (event.getRepeatCount() == 0) {
                handled = mManager.onKeyDown(szUniqueName, nKeyCode);
            } else {
                if ((event.getEventTime() - event.getDownTime()) > mInputDeviceConfig.inputUsage.getLongPressTime()) {                    
                    handled = mManager.onKeyLongPress(szUniqueName, nKeyCode);
                } else {
                    handled = mManager.onKeyDown(szUniqueName, nKeyCode);
                }
            }
            break;
        case KeyEvent.ACTION_UP:
            handled = mManager.onKeyUp(szUniqueName, nKeyCode);            
            break;  
        default:
            // Actions other than down or up are claimed as handled without notifying the manager.
            handled = true;
            break;
        }
                
        return handled;
    }
    
    protected InputDevice mDevice = null;
}
