/*
 * Text span that keeps its base style, draws text in the given color and turns underlining off.
 */
package com.fenlazo.text;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public class NoUnderlineLinkSpan extends StyleSpan {
	public int color = Color.BLUE; 

	public NoUnderlineLinkSpan(int style, int color) {
		super(style);
		this.color = color;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(color);
		ds.setUnderlineText(false);
	}

}
