package com.galmetra.android;

import android.os.AsyncTask;

import com.galmetra.android.model.GlassModel;

import java.util.ArrayList;

class EquipmentLoadTask extends AsyncTask<String, Void, ArrayList<GlassModel>> {
	
	final EquipmentActivity activity;

	EquipmentLoadTask(EquipmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called from doInBackground, so it runs off the UI thread. It only reads the models;
	 * onPostExecute puts them in activity.glasses on the UI thread.
	 */
	protected ArrayList<GlassModel> loadGlasses(String... params) {
		return activity.loadGlasses();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected ArrayList<GlassModel> doInBackground(String... params) {
		return loadGlasses(params);
	}

	@Override
	protected void onPostExecute(ArrayList<GlassModel> result) {
		activity.glasses.clear();
		activity.glasses.addAll(result);
		activity.adapter.notifyDataSetChanged();
	}
}
