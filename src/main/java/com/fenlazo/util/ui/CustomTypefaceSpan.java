package com.fenlazo.util.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that applies a given typeface, faking any bold or italic style the typeface lacks.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
	public final Typeface typeface;

	public CustomTypefaceSpan(final String family, final Typeface type) {
		super(family);
		typeface = type;
	}

	public final void applyTypeface(final Paint paint, final Typeface tf) {
		final Typeface oldTf = paint.getTypeface();
		final int oldStyle = (oldTf == null) ? 0 : oldTf.getStyle();

		// remove styles not desired in the replacement typeface
		final int changedStyle = oldStyle & ~tf.getStyle();

		// set any missing style to fake bold or italic
		if ((changedStyle & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((changedStyle & Typeface.ITALIC) != 0) {
			// A negative skew slants glyphs to the right, imitating italic.
			paint.setTextSkewX(-0.25f);
		}

		// apply the new typeface
		paint.setTypeface(tf);
	}

	@Override
	public void updateDrawState(final TextPaint tp) {
		applyTypeface(tp, typeface);
	}

	/**
	 * Applied while measuring too, so widths account for fake bold and skew.
	 */
	@Override
	public void updateMeasureState(final TextPaint paint) {
		applyTypeface(paint, typeface);
	}
}
