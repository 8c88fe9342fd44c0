/*
 * A text view that logs every click to a crash-reporting wrapper, keyed by the view's resource
 * entry name, and can fill itself from a string resource with clickable spans in a font loaded
 * from an asset file. setupText hands span building to URLSpanNoUnderline.spanText, then reads the
 * view's text back and covers all of it with a CustomTypefaceSpan. That span loads the asset named
 * by font_name_default through its activity field each time the text is measured or drawn, so the
 * field must be set before layout.
 */
package com.fenlazo.finder.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;
import com.fenlazo.finder.android.core.util.URLSpanNoUnderline;
import com.fenlazo.util.debug.Log;

public class TrackedTextView extends AppCompatTextView {

    @Override
    public boolean performClick() {
        String key;
        // Views without an id have no resource entry name, so a fixed label is logged instead of
        // looking one up.
        if (getId() == View.NO_ID) {
            key = "No ID";
        } else {
            key = getResources().getResourceEntryName(getId());
        }

        CrashlyticsLoggingWrapper.logTextViewClick(key);
        // The click is logged before the normal click handling runs, so the entry is recorded even
        // if a listener throws.
        return super.performClick();
    }

    public TrackedTextView(Context context) {
        super(context);
    }

    public TrackedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setupText(Activity activity, int riskWarningRes, ClickableSpan[] clickableSpans) {
        // This overload passes a translucency of 0.
        this.setupText(activity, riskWarningRes, clickableSpans, 0);
    }

    public void setupText(Activity activity, int riskWarningRes,
                          ClickableSpan[] clickableSpans, int translucency) {

        String commaSeparatedString = activity.getResources().getString(riskWarningRes);

        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(commaSeparatedString);
        // The view itself is passed so the spanned result can be set on it; the cast below throws
        // ClassCastException unless the text left on the view is a SpannableStringBuilder.
        URLSpanNoUnderline.spanText(this, text.toString(), null, activity, clickableSpans,
                translucency);
        SpannableStringBuilder buffer = (SpannableStringBuilder) getText();
        String fontName = activity.getString(R.string.font_name_default);
        // The family is only handed to the superclass; the overrides below never call super, so
        // the asset file name alone decides the font.
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("sans-serif", fontName);
        // This must be set before the span is measured or drawn, because applyAssetTypeface reads
        // assets through it.
        typefaceSpan.activity = activity;
        // With EXCLUSIVE_EXCLUSIVE, text inserted later at either end of the buffer is not covered
        // by the span.
        buffer.setSpan(typefaceSpan, 0, buffer.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * TypefaceSpan that replaces the paint's typeface with one loaded from an asset file,
     * emulating bold or italic when the file lacks them.
     */
    public static class CustomTypefaceSpan extends TypefaceSpan {

        public Activity activity;
        public String assetPath;

        public CustomTypefaceSpan(String family, String path) {
            super(family);
            assetPath = path;
        }

        public final void applyAssetTypeface(Paint paint, String typefaceName) {

            Typeface oldTypeface = paint.getTypeface();
            // A paint with no typeface counts as plain style, so nothing is emulated.
            int oldFakeStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
            Typeface newTypeface = null;

            // The file is loaded again on every measure and draw, with no cache; any failure is
            // logged and leaves the paint unchanged.
            try {
                newTypeface = Typeface.createFromAsset(activity.getAssets(), typefaceName);
            } catch (Exception exception) {
                Log.d(exception,"Typeface error. Reason: ");
            }

            if (newTypeface == null) {
                return;
            }

            // Emulate the styles the asset typeface does not provide itself
            int fake = oldFakeStyle & ~newTypeface.getStyle();

            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs to the right to imitate italic.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(newTypeface);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // With a null path the paint is left as it is, and the span's family is not applied
            // either.
            if (assetPath != null) {
                applyAssetTypeface(tp, assetPath);
            }
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            // Measuring with the same typeface as drawing keeps the measured widths in line with
            // what is drawn.
            if (assetPath != null) {
                applyAssetTypeface(tp, assetPath);
            }
        }
    }


}
