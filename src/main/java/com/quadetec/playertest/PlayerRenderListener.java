/*
 * Callback receiving each frame's native render result code from PlayerRender.
 */
package com.quadetec.playertest;

public interface PlayerRenderListener {

	
	void onRenderResult(int result);
}
