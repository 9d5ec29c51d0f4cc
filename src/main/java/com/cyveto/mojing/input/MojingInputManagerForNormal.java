/*
 * Normal-mode input manager: AddProtocal registers the bluetooth device factory, and Connect
 * parses activity metadata, loads the key map, configures every registered factory, then sets the
 * activity callback and starts the base connect. Connect and ReloadConfig share the
 * objSyncIsConnect lock and the mbIsConnect flag, so AddProtocal must come before Connect for its
 * factory to be configured.
 */
package com.cyveto.mojing.input;

import android.app.Activity;

import com.cyveto.mojing.MojingSDK;
import com.cyveto.mojing.input.base.MojingInputConfig;
import com.cyveto.mojing.input.base.MojingInputDeviceFactory;
import com.cyveto.mojing.input.bluetooth.MojingBluetoothFactoryNew;

public class MojingInputManagerForNormal extends MojingInputManagerBaseClass {

	@Override
	public void AddProtocal(String _strProtocal) {
		if (MojingInputManager.Protocol_Bluetooth.equals(_strProtocal)) {
			AddDeviceFactory(MojingBluetoothFactoryNew
					.getMojingBluetoothFactory());
		}
	}

	@Override
	public void Connect(Activity mInitActivity, String _strConfigFile) {
		synchronized (objSyncIsConnect) {
			MojingSDK.LogTrace("MojingInputManagerForNormal::Connect>>>>>>>>>>>");
			// mbIsConnect is set even when the input manager is disabled, so any later call
			// returns here until the flag is reset.
			if (mbIsConnect) {
				MojingSDK.LogTrace("MojingInputManagerForNormal::Connect call connect again without calling disconnect<<<<<<<<<");				
				return;
			} else {
				mbIsConnect = true;
	
				this.mInitActivity = mInitActivity;
				ParseMetaData(mInitActivity);
	
				if (isEnableInputManager) {
					super.loadConfigFile(_strConfigFile ,MojingInputManager.InputManager_Type_Normal);
					// Config all devices map file
					for (MojingInputDeviceFactory factory : mFactoryList)
						factory.ConfigFactory();
					Connect(mInitActivity);
					
					MojingSDK.LogTrace("MojingInputManagerForNormal::Connect activity: " + mInitActivity.getComponentName());
					MojingSDK.LogTrace("MojingInputManagerForNormal::Connect<<<<<<<<<<");
				}
			}
		}
	}

	@Override
	protected boolean Connect(Activity mInitActivity) {
		// If the callback cannot be set, the base Connect() is skipped; the outer Connect ignores
		// this result.
		if(!setCallback(mInitActivity)){
			return false;
		}
		
		Connect();
		
		return true;
	}	

	@Override
	protected boolean ReloadConfig(String _strUserPath) {
		synchronized (objSyncIsConnect) {		
			if(mbIsConnect){
				MojingInputConfig keyconfig = MojingInputConfig.getMojingInputConfig();
				keyconfig.LoadMap(_strUserPath, MojingInputManager.InputManager_Type_Normal);
				// The user file, when set, is loaded after the given path.
				if( mUserConfigFile != null && !mUserConfigFile.isEmpty()){						
					keyconfig.LoadMap(mUserConfigFile, MojingInputManager.InputManager_Type_Normal);										
				}	
			}
			
			return true;
		}
	}
}
