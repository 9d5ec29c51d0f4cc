/*
 * Maps a manager type constant to a newly built slave input manager on every call, so the caller
 * must keep the instance it gets and check for null when the type is not one of the two known
 * constants.
 */
package com.cyveto.mojing.input;

/**
 * Builds the slave input manager behind MojingInputManager for the requested type.
 */
public class InputManagerFactory {

	/**
	 * InputManager_Type_Normal gives the callback-based manager, InputManager_Type_For_Unreal the one
	 * that forwards input to MojingSDK; any other type gives null.
	 */
	public static MojingInputManagerBaseClass getInputManager(int inputManagerType) {
		switch (inputManagerType) {
		case MojingInputManager.InputManager_Type_Normal:
			return new MojingInputManagerForNormal();
		case MojingInputManager.InputManager_Type_For_Unreal:
			return new MojingInputManagerForUnreal();
		default:
			return null;
		}
	}
}
