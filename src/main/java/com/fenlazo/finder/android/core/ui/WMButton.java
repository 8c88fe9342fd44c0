/*
 * A button that picks its typeface from an asset font file. An explicit CustomFont attribute wins;
 * otherwise the android textStyle bold and italic bits choose one of four font-name string
 * resources. Typefaces are kept in a static map shared by all instances and keyed by file name, so
 * each file is read from assets once per process. The constructors call init only outside the
 * layout editor, and init stores the context that loadTypeface needs for assets.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fenlazo.finder.android.core.R;

import java.util.HashMap;

/**
 * The Class to set the custom font to Button.
 */
public class WMButton extends TrackedButton {
    /**
     * Set by init; it stays null in the layout editor, where init is skipped.
     */
    public Context context;

    /**
     * Entries are never removed, so a loaded typeface lives as long as the class.
     */
    public static HashMap<String, Typeface> typefaceCache = new HashMap<>();
    public static final String DEFAULT_NAMESPACE = "http://schemas.android.com/apk/res/android";

    public WMButton(Context context) {
        super(context);
        // Font loading is skipped in layout editor previews.
        if(!isInEditMode()) {
            init(context, null);
        }
    }

    public WMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public WMButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        setFont(attrs);
    }

    /**
     * Set the font based on the attribute in xml
     * @param attrs AttributeSet Object
     */
    public void setFont(AttributeSet attrs) {
        int textStyle;
        if(attrs != null) {
            TypedArray fontStyledResources = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
            if (fontStyledResources != null) {
                // Index 0 is the first attribute of the CustomFont styleable.
                String fontName = fontStyledResources.getString(0);
                if (!TextUtils.isEmpty(fontName)) {
                    setFont(fontName);
                    // The array is recycled on both paths, before the early return and after the
                    // fallthrough.
                    fontStyledResources.recycle();
                    return;
                }
                fontStyledResources.recycle();
            }

            // The raw attribute value is read first; the styled value below replaces it whenever
            // the array is obtained, so styles and themes are taken into account.
            textStyle = attrs.getAttributeIntValue(DEFAULT_NAMESPACE, "textStyle", Typeface.NORMAL);
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textStyle});
            if (array != null) {
                textStyle = array.getInt(0, Typeface.NORMAL);
                array.recycle();
            }
            // From here textStyle holds a string resource id: 3 (bold and italic) maps to
            // bold_italic, 1 to bold, 2 to italic, and 0 to default.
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
            textStyle = R.string.font_name_default;
        }
        setFont(textStyle);
    }

    /**
     * Set custom font to a Button.
     * @param font a string name of font to be set
     */
    public void setFont(String font) {
        // A blank name is ignored and the current typeface is kept.
        if (font.trim().length() > 0) {
            setTypeface(loadTypeface(font));
        }
    }

    public final Typeface loadTypeface(String font) {
        // Any name containing the placeholder text is replaced by Roboto-Regular.ttf, so all such
        // names share one cache entry.
        if (font.contains("OVERRIDE ME")) {
            font = "Roboto-Regular.ttf";
        }

        Typeface typeface = typefaceCache.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    font);
            // Only a successful load is cached, so a null result is retried on the next call.
            if (typeface != null) {
                typefaceCache.put(font, typeface);
            }
        }

        return typeface;
    }

    /**
     * Set custom font to a button.
     * @param resInt of the font name
     */
    public void setFont(int resInt){
        // The resolved name goes through setFont(String), so it gets the same blank check,
        // placeholder swap and cache.
        String fontName = getResources().getString(resInt);
        setFont(fontName);
    }

}
