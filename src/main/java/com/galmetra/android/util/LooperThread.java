package com.galmetra.android.util;

import android.os.Looper;

/**
 * Runs a message loop whose run() returns only after its Looper is quit.
 */
class LooperThread extends Thread {
	final CrashHandler owner;
	
	LooperThread(CrashHandler owner) {
		this.owner = owner;
	}
	
    @Override
    public void run() {
        Looper.prepare();
        Looper.loop();
    }
}
