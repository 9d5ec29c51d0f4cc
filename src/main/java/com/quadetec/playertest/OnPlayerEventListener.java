/*
 * Callback interface through which implementers receive player events as integer codes.
 */
package com.quadetec.playertest;

public interface OnPlayerEventListener {

    void onPlayerEvent(int event);
}
