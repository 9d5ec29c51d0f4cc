/*
 * Hosts the viewing-history fragment under a title bar with edit, select-all and delete controls.
 * The activity keeps editMode and allSelected as public flags and stores itself in a static field.
 * It forwards each toolbar action to the fragment: clearSelection, selectAll, deselectAll,
 * deleteSelected or cancelSelection. Back leaves edit mode first and only closes the screen when
 * edit mode is not shown.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.HistoryFragment;

/**
 * 观看历史
 */
public class HistoryActivity extends BaseActivity {

    /**
     * Static reference assigned in initViews, so it points at the most recently created history
     * screen.
     */
    public static HistoryActivity instance;
    public TextView editButton;
    public TextView deleteButton;
    public LinearLayout editLayout;
    private TextView selectAllButton;
    /**
     * True only between tapping edit and pressing back.
     */
    public boolean editMode;
    /**
     * Tracks the select-all toggle; back resets it to false.
     */
    public boolean allSelected;

    private LinearLayout backLayout;
    private HistoryFragment historyFragment;

    private void initViews() {
        instance = this;
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        editLayout.setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.edit);
        editButton.setOnClickListener(this);

        deleteButton = (TextView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (TextView) findViewById(R.id.select_all);
        selectAllButton.setOnClickListener(this);

        historyFragment = new HistoryFragment();
        // The fragment replaces whatever is in the history_fragment container.
        getSupportFragmentManager().beginTransaction().replace(R.id.history_fragment, historyFragment).commit();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Both flags reset on every back press; if the edit bar is visible, back only leaves
            // edit mode and cancels the selection, and a second press finishes.
            case R.id.back_layout:
                editMode = false;
                allSelected = false;
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editButton.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    historyFragment.cancelSelection();
                } else {
                    finish();
                }
                break;
            // Entering edit mode swaps the edit button for the edit bar, resets both action
            // colours and clears any earlier selection.
            case R.id.edit:
                editMode = true;
                editButton.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                deleteButton.setTextColor(getResources().getColor(R.color.new_hot_text1));
                selectAllButton.setTextColor(getResources().getColor(R.color.new_hot_text1));
                historyFragment.clearSelection();
                break;
            case R.id.select_all:
                // Each tap flips between selecting and deselecting all, and the select-all label
                // colour shows the current state.
                if (!allSelected) {
                    allSelected = true;
                    historyFragment.selectAll();
                    selectAllButton.setTextColor(getResources().getColor(R.color.title));
                } else {
                    allSelected = false;
                    historyFragment.deselectAll();
                    selectAllButton.setTextColor(getResources().getColor(R.color.new_hot_text1));
                }
                break;
            case R.id.delete:
                // Deletes the fragment's current selection while staying in edit mode.
                historyFragment.deleteSelected();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        this.initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onPageResume(this);
    }
}
