/*
 * EditText whose isFocused reports true when a private override flag is set, and otherwise the
 * real focus state from the superclass.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class VrEditText extends EditText {
    private static final String TAG = VrEditText.class.getSimpleName();

    /**
     * Starts false; while true, isFocused answers true even when the view has no real focus.
     */
    private boolean forceFocused = false;

    public VrEditText(Context context) {
        super(context);
    }

    public VrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VrEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports focus when the override flag is set, otherwise the real focus state.
     */
    @Override
    public boolean isFocused() {
        return forceFocused || super.isFocused();
    }
}
