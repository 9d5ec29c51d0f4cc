/*
 * Timer task, run every second by startListening, that removes devices whose last broadcast is
 * older than ApiUrls.timeoutMillis and sends one airplayUdpAction broadcast for each removal.
 */
package com.galmetra.android.util;

import android.content.Intent;

import java.util.Iterator;
import java.util.TimerTask;

class StaleDeviceSweeper extends TimerTask {
	final AirplayClient owner;
	StaleDeviceSweeper(AirplayClient sendHeart) {
		this.owner = sendHeart;
	}
	
	@Override
	public void run() {
		long curr = System.currentTimeMillis();
		if (owner.devices != null) {
			Iterator<String> iterator = owner.devices.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				AirplayClient.DeviceInfo item = owner.devices.get(key);
				if (curr - item.lastSeen > ApiUrls.timeoutMillis) {
					// Removing through the key iterator keeps the walk valid while the map
					// shrinks.
					iterator.remove();
					/** 发送设备列表更新通知 */
		            Intent intent=new Intent();  
		            intent.setAction(ApiUrls.airplayUdpAction);  
		            AirplayClient.context.sendBroadcast(intent);
				}
			}
		}
	}
}
