package com.galmetra.android;

import android.os.AsyncTask;

class EquipmentLoadTask extends AsyncTask<String, Void, String> {
	
	final EquipmentActivity activity;

	EquipmentLoadTask(EquipmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called from doInBackground, so it runs off the UI thread. It appends to activity.glasses and
	 * always returns null.
	 */
	protected String loadGlasses(String... params) {
		activity.glasses.addAll(activity.loadGlasses());
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected String doInBackground(String... params) {
		return loadGlasses(params);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.adapter.notifyDataSetChanged();
	}
}
