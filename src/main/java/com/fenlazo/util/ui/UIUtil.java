package com.fenlazo.util.ui;

import android.widget.EditText;

/**
 * View helpers.
 */
public class UIUtil {

    /**
     * The field's text as an int, ignoring surrounding blanks; def when the field is missing, empty
     * or not a number.
     */
    public static int getIntField(EditText field, int def) {
        if (field == null) {
            return def;
        }
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
