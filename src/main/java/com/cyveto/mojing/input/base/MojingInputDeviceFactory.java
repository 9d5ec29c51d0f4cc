/*
 * Base for connection-specific input factories. ConfigFactory takes the configs for mConnection
 * from the shared MojingInputConfig, loads each class from package
 * com.cyveto.mojing.input.<connection>, and maps every listed device name to it. GetDevice then
 * builds an instance by name. Subclasses supply scanning and reconnection, and ConfigFactory only
 * sees configs loaded before it runs.
 */
package com.cyveto.mojing.input.base;

import android.app.Activity;

import com.cyveto.mojing.input.MojingInputManager;
import com.cyveto.mojing.input.MojingInputManagerBaseClass;

import java.util.HashMap;
import java.util.List;

abstract public class MojingInputDeviceFactory {

	private MojingInputManagerBaseClass mManager = null;
	/**
	 * Maps device name to input class; when several configs list one name, the last one processed
	 * wins.
	 */
	HashMap<String, Class<?>> deviceCreator = new HashMap<String, Class<?>>();
	protected String mConnection = "";

	abstract public void ReconnectSpp(Activity activity);
	abstract public void Scan();
	abstract public void StartScan(final Activity activity);
	abstract public void StopScan(final Activity activity);

	public MojingInputDeviceFactory(){
		mManager = MojingInputManager.getCurrentMojingInputManagerSlave();

	}

    private void ConfigDevice(Class<?> creater,MojingInputConfig.InputDeviceConfig config){
    	for (String cls:config.deviceList){
			deviceCreator.put(cls, creater);
		}
    }
    public void ConfigFactory(){
    	List<MojingInputConfig.InputDeviceConfig> configList = MojingInputConfig.getMojingInputConfig().getConfigList(mConnection);
    	// Cleared first so that devices from an earlier call or an earlier map no longer resolve.
    	deviceCreator.clear();
    	for (MojingInputConfig.InputDeviceConfig config:configList){
    		Class<?> inputDevice;
			try {
				// Class name is "com.cyveto.mojing.input." + mConnection + "." + ClassName. A
				// config whose class is not found is skipped.
				inputDevice = Class.forName("com.cyveto.mojing.input."+mConnection+"." + config.mClassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			ConfigDevice(inputDevice, config);
		}

    }

	/**
	 * Builds a fresh instance through the no-argument constructor on each call. Returns null for
	 * an unknown name, and also when creation throws, since that exception is caught.
	 */
	public MojingInputBase GetDevice(String name)
	{
		Class<?> creater = deviceCreator.get(name);
		if(creater != null)
		{
			MojingInputBase base = null;
			try {
				base = (MojingInputBase) creater.newInstance();
			}  catch (Exception e) {
				e.printStackTrace();
			}
			return base;
		}
		return null;
	}

    public boolean IsConnected(String name){
    	return mManager.IsConnected(name);
    }


}
