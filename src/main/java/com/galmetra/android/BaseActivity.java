/*
 * Holds the state the screens share: public title-bar fields that each subclass fills, a state
 * view made in onCreate, and the list page counter. restoreModel rebuilds a saved model from a
 * Bundle with Gson, choosing the class from a stored name with a fallback.
 */
package com.galmetra.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.model.BaseModel;
import com.galmetra.android.view.NetworkErrorAndDownloadingView;

/**
 * Base of the app's screens. It takes its own clicks; each screen looks up the title bar's back
 * layout, title and control text itself, and can wrap its content in the state view (loading,
 * network error, login pages).
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public LinearLayout backLayout;
	public TextView titleView;
	public TextView controlText;
	/**
	 * Made in onCreate; a screen that uses it hands it its content with setContent and shows it
	 * with setContentView(stateView).
	 */
	public NetworkErrorAndDownloadingView stateView;
	/**
	 * The page the next list request asks for; starts at 1.
	 */
	public int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before they use stateView, or it is still null.
		stateView = new NetworkErrorAndDownloadingView(this);
	}

	/**
	 * The model a screen saved under "temp", as the class it saved under "temp_class", or as
	 * fallback when that class is absent or unknown.
	 */
	static BaseModel restoreModel(Bundle state, Class<? extends BaseModel> fallback) {
		Class<? extends BaseModel> type = fallback;
		// A missing key gives null, which skips the lookup and keeps the fallback.
		String typeName = state.getString("temp_class");
		if (typeName != null) {
			try {
				// asSubclass throws ClassCastException when the named class exists but is not a
				// BaseModel, for example java.lang.String, so the fallback is used instead of
				// deserialising into the wrong type.
				type = Class.forName(typeName).asSubclass(BaseModel.class);
			} catch (ClassNotFoundException | ClassCastException e) {
				// the fallback stays
			}
		}
		// If "temp" is missing, getString gives null and Gson.fromJson returns null, so callers
		// must handle a null model; a null state throws before this line.
		return new com.google.gson.Gson().fromJson(state.getString("temp"), type);
	}
}
