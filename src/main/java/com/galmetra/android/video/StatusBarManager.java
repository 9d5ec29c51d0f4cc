/*
 * Supplies a shared set of player status bars with the current time and battery state taken from
 * system broadcasts. addLayout registers a layout and calls start, which registers the time and
 * battery receivers; each broadcast updates the manager's fields and then pushes the time or power
 * to every registered layout. Removing the last layout stops the receivers, and release also drops
 * the context and the singleton, so a later getInstance builds a new manager. The receivers reach
 * the manager through a WeakReference and unregister themselves when it returns null.
 */
package com.galmetra.android.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatusBarManager {
	private List<PlayerStatusBarLayout> statusBarLayouts = new ArrayList<PlayerStatusBarLayout>();
	private Calendar calendar;
	public ContentObserver contentObserver;
	public BroadcastReceiver timeChangedReceiver;
	public BroadcastReceiver extraReceiver;
	public BroadcastReceiver batteryReceiver;
	private Context context;
	private String timeFormat;
	/**
	 * These defaults are shown until the first battery broadcast; BATTERY_CHANGED is sticky, so
	 * registering in start normally delivers the last value at once.
	 */
	private boolean charging = true;
	private int batteryLevel = 100;
	private static StatusBarManager instance;
	private boolean batteryHidden;

	private class TimeChangedReceiver extends BroadcastReceiver {
		private WeakReference<StatusBarManager> owner;

		public TimeChangedReceiver(StatusBarManager owner) {
			this.owner = new WeakReference<StatusBarManager>(owner);
		}

		public void onReceive(Context context, Intent intent) {
			boolean timezoneChanged = intent.getAction().equals(
					Intent.ACTION_TIMEZONE_CHANGED);
			StatusBarManager s = (StatusBarManager) this.owner.get();
			if (s != null) {
				if (timezoneChanged)
					s.calendar = Calendar.getInstance();
				s.updateTime2();
			} else {
				Log.d("VRStatusBarManager",
						"TimeChangedReceiver.onReceive()...status = null");
				try {
					StatusBarManager.this.context.unregisterReceiver(this);
				} catch (RuntimeException e) {
				}
			}
		}
	}

	private class BatteryReceiver extends BroadcastReceiver {
		private WeakReference<StatusBarManager> owner;

		public BatteryReceiver(StatusBarManager owner) {
			this.owner = new WeakReference<StatusBarManager>(owner);
		}

		public void onReceive(Context context, Intent intent) {
			StatusBarManager s = (StatusBarManager) this.owner.get();
			if (s != null) {
				String action = intent.getAction();
				Log.d("VRStatusBarManager", "action = " + action);
				if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
					int state = intent.getIntExtra("status", -1);
					Log.d("VRStatusBarManager", "state = " + state);
					// FULL and CHARGING count as charging, while NOT_CHARGING, DISCHARGING and
					// UNKNOWN do not; any other status, including the -1 default for a missing
					// extra, keeps the previous value.
					switch (state) {
					case BatteryManager.BATTERY_STATUS_FULL:
						StatusBarManager.this.charging = true;
						break;
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						StatusBarManager.this.charging = false;
						break;
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
						StatusBarManager.this.charging = false;
						break;
					case BatteryManager.BATTERY_STATUS_CHARGING:
						StatusBarManager.this.charging = true;
						break;
					case BatteryManager.BATTERY_STATUS_UNKNOWN:
						StatusBarManager.this.charging = false;
					}
					int level = intent.getIntExtra("level", 0);
					int scale = intent.getIntExtra("scale", 100);
					// Scales the raw level to a percentage with integer division; for example,
					// level 45 of scale 50 gives 90.
					StatusBarManager.this.batteryLevel = (level * 100 / scale);
					s.updateBattery();
				}
			} else {
				try {
					StatusBarManager.this.context.unregisterReceiver(this);
				} catch (RuntimeException e) {
				}
			}
		}
	}

	public StatusBarManager(Context context) {
		this.context = context;
		Log.d("VRStatusBarManager", "mContext = " + this.context);
	}

	public static StatusBarManager getInstance(Context context) {
		// Only the first caller's context is kept; later contexts are ignored until release clears
		// the instance.
		if (instance == null)
			instance = new StatusBarManager(context);
		return instance;
	}

	/**
	 * Needs calendar and timeFormat, which start sets, so this must not run before start.
	 */
	private void updateTime2() {
		this.calendar.setTimeInMillis(System.currentTimeMillis());
		CharSequence c = DateFormat.format(this.timeFormat, this.calendar);
		Log.d("VRStatusBarManager", "updateTime() is " + c.toString());
		for (PlayerStatusBarLayout k : this.statusBarLayouts) {
			k.setTime(c);
		}
	}

	private void updateBattery() {
		for (PlayerStatusBarLayout s : this.statusBarLayouts)
			s.setPower(this.charging, this.batteryLevel);
	}

	public void addLayout(PlayerStatusBarLayout s) {
		if (s != null) {
			this.statusBarLayouts.add(s);
			// The list is never empty right after an add, so start runs on every add. Its null
			// checks keep the receivers from being registered twice, and the call refreshes time
			// and battery on all layouts, including the new one.
			if (this.statusBarLayouts.size() != 0)
				start();
		}
	}

	public void removeLayout(PlayerStatusBarLayout s) {
		if (s != null) {
			this.statusBarLayouts.remove(s);
			// Receivers stay registered while any layout remains.
			if (this.statusBarLayouts.size() == 0)
				stop();
		}
	}

	public void start() {
		if (this.calendar == null)
			this.calendar = Calendar.getInstance();
		// kk:mm gives a two-digit hour and minute; TIME_TICK, sent each minute, keeps it current.
		this.timeFormat = "kk:mm";
		if (this.timeChangedReceiver == null) {
			this.timeChangedReceiver = new TimeChangedReceiver(this);
			IntentFilter timeFilter = new IntentFilter();
			timeFilter.addAction("android.intent.action.TIME_TICK");
			timeFilter.addAction("android.intent.action.TIME_SET");
			timeFilter
					.addAction("android.intent.action.TIMEZONE_CHANGED");
			this.context.registerReceiver(this.timeChangedReceiver,
					timeFilter);
		}
		if (!this.batteryHidden && this.batteryReceiver == null) {
			this.batteryReceiver = new BatteryReceiver(this);
			IntentFilter batteryFilter = new IntentFilter();
			batteryFilter.addAction("android.intent.action.BATTERY_CHANGED");
			this.context.registerReceiver(this.batteryReceiver,
					batteryFilter);
		}
		// Pushes values right away, so a newly added layout does not wait for the next minute tick
		// or battery broadcast.
		updateTime2();
		if (!this.batteryHidden)
			updateBattery();
	}

	public void stop() {
		// An exception from any unregister call skips the remaining ones, but all four fields are
		// still cleared below, so the next start registers new receivers.
		try {
			if (this.timeChangedReceiver != null) {
				this.context.unregisterReceiver(this.timeChangedReceiver);
			}
			// contentObserver and extraReceiver are public and never assigned in this class; they
			// are unregistered only if set from outside.
			if (this.contentObserver != null) {
				this.context.getContentResolver().unregisterContentObserver(
						this.contentObserver);
			}
			if (this.extraReceiver != null) {
				this.context.unregisterReceiver(this.extraReceiver);
			}
			if (this.batteryReceiver != null) {
				this.context.unregisterReceiver(this.batteryReceiver);
			}
		} catch (Exception e) {
		}
		this.contentObserver = null;
		this.timeChangedReceiver = null;
		this.extraReceiver = null;
		this.batteryReceiver = null;
	}

	public void release() {
		// Does nothing while layouts are still registered.
		if (this.statusBarLayouts.size() == 0) {
			stop();
			this.context = null;
			instance = null;
		}
	}

	/**
	 * Takes effect at the next start; a battery receiver that is already registered keeps running
	 * and updating layouts.
	 */
	public void setBatteryHidden(boolean hidden) {
		this.batteryHidden = hidden;
	}
}
