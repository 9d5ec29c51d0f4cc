/*
 * Maps each name in Constants.screenSizeNames to a pair of float values and returns a copy of the
 * pair for a given name. The table is filled once, in the private constructor of a single instance
 * that is created on first use.
 */
package com.galmetra.android.util;

import java.util.HashMap;

public class ScreenSizes {
	
	private static ScreenSizes instance;
	private HashMap<String, float[]> sizeTable = new HashMap<String, float[]>();
	
	private ScreenSizes() {
		sizeTable.put(Constants.screenSizeNames[0], new float[]{100.00f,57.00f});
		sizeTable.put(Constants.screenSizeNames[1], new float[]{104.05f,58.53f});
		sizeTable.put(Constants.screenSizeNames[2], new float[]{110.69f,62.26f});
		sizeTable.put(Constants.screenSizeNames[3], new float[]{115.12f,64.75f});
		sizeTable.put(Constants.screenSizeNames[4], new float[]{121.76f,68.49f});
		sizeTable.put(Constants.screenSizeNames[5], new float[]{126.19f,70.98f});
		sizeTable.put(Constants.screenSizeNames[6], new float[]{132.83f,74.72f});
	}

	public static ScreenSizes getInstance() {
		if (instance == null)
			instance = new ScreenSizes();
		return instance;
	}

	public float[] getSize(String key) {
		// A new array is returned on each call, so callers can change it without touching the
		// table. The start values equal the pair for screenSizeNames[2] and are always
		// overwritten, because the constructor fills the table.
		float[] size = new float[]{110.69f,62.26f};
		AppUtils.log("zhen22", "zhen22 size" + key);
		if(sizeTable.size()>0){
			size[0] = sizeTable.get(key)[0];
			size[1] = sizeTable.get(key)[1];
		}
		return size;
	}

}
