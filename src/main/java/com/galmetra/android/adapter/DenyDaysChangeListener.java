/*
 * Maps the radio button picked in the seal dialog to a day count stored in ShareAdapter.denyDays,
 * which SealDialogConfirmListener later sends as deny_days.
 */
package com.galmetra.android.adapter;

import android.widget.RadioGroup;

import com.galmetra.android.R;

class DenyDaysChangeListener implements RadioGroup.OnCheckedChangeListener{
    final ShareAdapter adapter;

    DenyDaysChangeListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other id, including -1 when no button is checked, falls back to 36500, the same
        // value as the forever button.
        switch (radioGroup.getCheckedRadioButtonId()){
            case R.id.seven_button:
                adapter.denyDays = 7;
                break;
            case R.id.third_button:
                adapter.denyDays = 30;
                break;
            case R.id.forever_button:
                adapter.denyDays = 36500;
                break;

            default:
                adapter.denyDays = 36500;
                break;
        }
    }
}
