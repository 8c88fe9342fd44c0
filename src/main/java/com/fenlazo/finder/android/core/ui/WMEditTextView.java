/*
 * An edit text that chooses an asset font from the android textStyle attribute. Every constructor
 * calls init, even in the layout editor; init stores the context, maps the bold and italic bits to
 * one of four font-name string resources and loads that file. Unlike WMButton, it reads no custom
 * font attribute and keeps no cache, so each instance loads its typeface from assets again.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.fenlazo.finder.android.core.R;

/**
 * The Class sets the desired font to the edit text
 */
public class WMEditTextView extends TrackedEditText {
    public static final String DEFAULT_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Set by init and used by setFont(int) to reach the assets.
     */
    public Context context;

    public WMEditTextView(Context context) {
        super(context);
        init(context, null);
    }

    public WMEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WMEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        setFont(attrs);
    }

    /**
     * Set the font according to provided attribute in xml
     * @param attrs AttributeSet Object
     */
    public void setFont(AttributeSet attrs) {

        int textStyle;
        if (attrs != null) {
            // The raw value is replaced by the styled one whenever the array is obtained.
            textStyle = attrs.getAttributeIntValue(DEFAULT_NAMESPACE, "textStyle", Typeface.NORMAL);

            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textStyle});
            if (array != null) {
                textStyle = array.getInt(0, Typeface.NORMAL);
                array.recycle();
            }

            // textStyle now becomes a string resource id: bold and italic (3) map to bold_italic,
            // 1 to bold, 2 to italic, and 0 to default.
            if ((textStyle & Typeface.BOLD) > 0 && (textStyle & Typeface.ITALIC) > 0) {
                textStyle = R.string.font_name_bold_italic;
            } else if ((textStyle & Typeface.BOLD) > 0) {
                textStyle = R.string.font_name_bold;
            } else if ((textStyle & Typeface.ITALIC) > 0) {
                textStyle = R.string.font_name_italic;
            } else {
                textStyle = R.string.font_name_default;
            }
        } else {
            // Views built in code without attributes use the default font.
            textStyle = R.string.font_name_default;
        }
        setFont(textStyle);
    }

    /**
     * Sets the font of the Text View
     * @param resInt string resource of the font name
     */
    public void setFont(int resInt) {
        String fontName = getResources().getString(resInt);
        // A blank font name skips loading; any other name is read from assets again on every call.
        if (fontName.trim().length() > 0) {
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), fontName);
            setTypeface(typeface);
        }
    }

}
