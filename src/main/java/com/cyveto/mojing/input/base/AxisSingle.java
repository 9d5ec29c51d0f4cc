/*
 * Plain public fields with no logic; unset fields keep the Java defaults of null and zero.
 */
package com.cyveto.mojing.input.base;

/**
 * One entry of a map file's AxisList: a single source axis reported under a target code.
 */
public class AxisSingle {
	public String mName;
	public int mDesCode;
	public int mSrcCode;
	public float mRangeMax;
	public float mRangeMin;
}
