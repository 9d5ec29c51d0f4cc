/*
 * When its slot is clicked, opens the game detail screen for the CommonModel captured at
 * construction, using the owning AdapterHindpickGameView's context.
 */
package com.galmetra.android.custom;

import android.view.View;

import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.model.CommonModel;

class GameClickListener implements View.OnClickListener {
    final AdapterHindpickGameView adapterView;
    private final CommonModel commonModel;

    GameClickListener(AdapterHindpickGameView view, CommonModel model)
    {
        adapterView = view;
        commonModel = model;
    }

    @Override
    public void onClick(View view)
    {
        DetailGameActivity.start(adapterView.getContext(), commonModel);
    }
}
