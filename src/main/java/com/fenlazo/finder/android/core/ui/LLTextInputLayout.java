package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The app's text input layout (error and helper text under a field), as the sign-up forms bind it.
 */
public class LLTextInputLayout extends TextInputLayout {

    public LLTextInputLayout(Context context) {
        super(context);
    }

    public LLTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LLTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
