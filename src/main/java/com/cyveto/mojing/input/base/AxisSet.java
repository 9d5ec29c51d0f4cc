/*
 * Plain public fields with no logic: whatever reads the map file writes them and the input code
 * reads them, so each field keeps its default of zero until set.
 */
package com.cyveto.mojing.input.base;

/**
 * One entry of a map file's AxisSetList: up to three source axes that report under one target
 * code, or, with mIsJoystickToGamepad 1 (4 keys) or 2 (8 keys), a stick turned into D-pad keys.
 */
public class AxisSet {
	public int mIsJoystickToGamepad;
	public int mDesCode;
	public int mAxisXSrcCode;
	public int mAxisYSrcCode;
	public int mAxisZSrcCode;
	public float mRangeMax;
	public float mRangeMin;

	public int mDPAD_UP;
	public int mDPAD_DOWN;
	public int mDPAD_LEFT;
	public int mDPAD_RIGHT;
	public int mDPAD_LEFT_UP;
	public int mDPAD_RIGHT_UP;
	public int mDPAD_LEFT_DOWN;
	public int mDPAD_RIGHT_DOWN;

	/**
	 * Kept as an int flag, like mIsJoystickToGamepad, rather than a boolean.
	 */
	public int mIS_USE_DPAD_CENTER;
	public int mDPAD_CENTER_DesCode;
}
