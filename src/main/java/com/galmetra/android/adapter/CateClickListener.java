/*
 * Click handler for a category row's sort area: it reads the CateModel stored as the clicked
 * view's tag and opens MovieCateActivity with the adapter's context.
 */
package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.MovieCateActivity;
import com.galmetra.android.model.CateModel;

class CateClickListener implements View.OnClickListener {

	final CateMovieAdapter adapter;

	CateClickListener(CateMovieAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CateModel cate = (CateModel)v.getTag();
		MovieCateActivity.start(adapter.context, cate);
	}

}
