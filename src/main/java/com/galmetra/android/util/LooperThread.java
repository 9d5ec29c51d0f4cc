/*
 * Gives CrashHandler's toast a thread with a Looper; loop() keeps the thread alive until the
 * process ends.
 */
package com.galmetra.android.util;

import android.os.Looper;
import android.widget.Toast;

class LooperThread extends Thread {
	final CrashHandler owner;
	
	LooperThread(CrashHandler owner) {
		this.owner = owner;
	}
	
    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(owner.context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
