/*
 * Text view that picks its typeface from a font asset. It uses a CustomFont attribute if one is
 * set; otherwise it chooses a font string resource from the bold and italic bits of textStyle, or
 * the default font when built without attributes. Font files are loaded from assets once and
 * shared across all instances through a static cache. The context is saved in initFont before any
 * font lookup, since the attribute and asset reads depend on it.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.util.debug.Log;

import java.util.HashMap;

public class WMTextView extends TrackedTextView {
    public static final String DEFAULT_NAMESPACE = "http://schemas.android.com/apk/res/android";
    
    /**
     * Keyed by asset file name. Only typefaces that were created successfully are stored, and the
     * cache lives as long as the process.
     */
    public static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
    public Context context;
    
    
    public WMTextView(Context context) {
        super(context);
        // Edit mode skips font loading, so previews use the inherited typeface.
        if (!isInEditMode()) {
            initFont(context, null);
        }
    }

    public WMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initFont(context, attrs);
        }
    }

    public WMTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initFont(context, attrs);
        }

    }

    public final void initFont(Context context, AttributeSet attrs) {
        this.context = context;
        setFont(attrs);
    }


    public void setFont(AttributeSet attrs) {
        int defaultCode = R.string.font_name_default;
        //if attrs are sent null, use default font
        if (attrs == null) {
            setFont(defaultCode);
            return;
        }

        // A non-empty first CustomFont attribute wins and ends the method; otherwise the code
        // falls through to textStyle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        if (typedArray != null) {
            final String customFont = typedArray.getString(0);
            if (!TextUtils.isEmpty(customFont)) {
                Log.d("WTF got custom font ");
                setFont(customFont);
                typedArray.recycle();
                return;
            }
            typedArray.recycle();
        }

        // check if text style is set in layout else use default
        int textStyle = attrs.getAttributeIntValue(DEFAULT_NAMESPACE,
                "textStyle", Typeface.NORMAL);
        // The themed textStyle value overrides the raw attribute value read just above.
        typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textStyle});
        if (typedArray != null) {
            textStyle = typedArray.getInt(0, Typeface.NORMAL);
            typedArray.recycle();
        }
        // textStyle is a bit mask: 3 has BOLD (1) and ITALIC (2) and selects bold italic, while 2
        // selects italic only.
        if ((textStyle & Typeface.BOLD) > 0 && (textStyle & Typeface.ITALIC) > 0) {
            // bold and italic
            setFont(R.string.font_name_bold_italic);
        } else if ((textStyle & Typeface.BOLD) > 0) {
            // bold only
            setFont(R.string.font_name_bold);
        } else if ((textStyle & Typeface.ITALIC) > 0) {
            // italic only
            setFont(R.string.font_name_italic);
        } else {
            // normal
            setFont(R.string.font_name_default);
        }
    }

    public final Typeface loadTypeface(String typeface) {

        //placeholder font names fall back to Roboto Regular
        if (typeface.contains("OVERRIDE ME")) {
            typeface = "Roboto-Regular.ttf";
        }

        // A cache miss loads the font from assets and caches the result, so later views with the
        // same name reuse it.
        Typeface savedFont = typefaceCache.get(typeface);
        if (null == savedFont) {
            savedFont = Typeface.createFromAsset(context.getAssets(), typeface);
            if (null != savedFont) {
                typefaceCache.put(typeface, savedFont);
            }
        }
        return savedFont;
    }

    public void setFont(String font) {
        // Blank names leave the current typeface unchanged.
        if (font.trim().length() > 0) {
            Typeface tf = loadTypeface(font);
            setTypeface(tf);
        }
    }

    /**
     * Resolves a string resource that holds the asset file name.
     */
    public void setFont(int fontResId) {
        setFont(getResources().getString(fontResId));
    }

}
