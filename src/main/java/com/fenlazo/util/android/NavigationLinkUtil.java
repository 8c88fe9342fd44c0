package com.fenlazo.util.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.fenlazo.util.debug.Log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This class provides utilities to create clickable links in a TextView.
 */
public class NavigationLinkUtil {
	
	/** 
	 * Create and return a Callable to be used to handle clicks on the 
	 * provided context and the provided url as a string.
	 * @param context the context used to start the viewing activity
	 * @param url the url as a String
	 * @return a Callable to handle clicks on the TextView
	 */
	static public Callable<Void> generateLinkCallable(final Context context, final String url) {
		return new Callable<Void>() {
			public Void call() throws Exception {
				String tmp = url;
				
				if (!tmp.startsWith("http")) {
					// handle it, we're tolerant
					tmp = "http://" + tmp;
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tmp));
				context.startActivity(intent);
				return null;
			}
			
		};
	}
	
	/**
	 * Turn every underlined span of the TextView's text into a link that opens
	 * the span's own text as a URL.  The text is not verified to be a URL.
	 * @param context - the context used to open the links
	 * @param textView - a TextView
	 */
	public static void setDirectUnderlinedLink(Context context, TextView textView) {
		
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		final SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());

		final UnderlineSpan[] spans = ssb.getSpans(0, ssb.length() - 1, UnderlineSpan.class);
	
		// run through the spans and create call back for each one
		for (int l = 0; l <  spans.length; l++) {
			UnderlineSpan span = spans[l];
			int begin = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);
			
			// make the direct goTo link
			String url = ssb.subSequence(begin, end).toString();
			Callable<Void> goTo = NavigationLinkUtil.generateLinkCallable(context, url);
		
			ClickSpan clickySpan = new ClickSpan(goTo);
			
			ssb.setSpan(clickySpan, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		textView.setText(ssb);
		textView.setHighlightColor(Color.TRANSPARENT);
	}
	
	/**
	 * Set a single hyperlink and color on the given range of the text, invoking the given callback.
	 * @param textView - a TextView
	 * @param begin - start of the link in the text
	 * @param end - end of the link in the text
	 * @param clickCallback - Callable<Void> to be invoked
	 * @param linkColor - int color to be used
	 * @param linkBold - boolean flag to set link bold or not
	 */
	public static void setOneHyperLink(TextView textView, int begin, int end, 
			Callable<Void> clickCallback, int linkColor, boolean linkBold) {
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
	
		ClickSpan clickySpan = new ClickSpan(clickCallback);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
		
		ssb.setSpan(clickySpan, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(colorSpan,begin,end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		if (linkBold) {
			final StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

			ssb.setSpan(boldSpan, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		textView.setText(ssb);
		textView.setHighlightColor(Color.TRANSPARENT);
	}
	
	/**
	 * Set one or more links in a TextView to the provided Callables matched by the initial order
	 * of the underlines links within the textView.  
	 * @param textView - a TextView
	 * @param clickCallbacks - parallel list of Callable<Void> to be invoked
	 * @param linkColor - int color to be used
	 * @param linkBold - parallel flags to set each link bold or not
	 */
	public static void setHyperLinks(TextView textView, List<Callable<Void>> clickCallbacks, int linkColor, boolean[] linkBold) {
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());

		final UnderlineSpan[] spans = ssb.getSpans(0, ssb.length() - 1, UnderlineSpan.class);
	
		// run through the spans and map clickback spans in order
		final Iterator<Callable<Void>> linkClicks = clickCallbacks.iterator();
		for (int l = 0; l <  spans.length; l++) {
			final UnderlineSpan span = spans[l];
			int begin = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);
			
			Callable<Void> clickCallback = linkClicks.next();
			ClickSpan clickySpan = new ClickSpan(clickCallback);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
		
			ssb.setSpan(clickySpan, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			ssb.setSpan(colorSpan,begin,end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			if (linkBold[l]) {
				final StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

				ssb.setSpan(boldSpan, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			
			Log.v("UnderlineSpan start=" + begin + " end=" + end);
		}
			
		textView.setText(ssb);
		textView.setHighlightColor(Color.TRANSPARENT);
	}
	
	public static class ClickSpan extends ClickableSpan
	{
		public Callable<Void> callable;

		public ClickSpan(Callable<Void> callable) {
			this.callable = callable;
		}
		
		@Override
		public void onClick(View view)
		{
			Log.v("Trying to click");
			try {
				callable.call();
			}
			catch (Exception e) {
				Log.e("Exception in ClickCallbackSpan Click", e);
			}
		}
	}
}
