/*
 * Builds clickable text in a TextView from a message whose link parts are set off by "@start@" and
 * "@end@" (or "</start>") markers, and styles each link with this span's color and optional
 * underline. spanText splits the message, appends plain parts unchanged and appends each marked
 * part with a ClickableSpan plus a URLSpanNoUnderline. spannableItemClickListener then makes the
 * view route taps to those spans. Links are matched to intents or supplied ClickableSpans by their
 * order in the message, and text is appended, so repeated calls add to the view's existing text.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import com.fenlazo.finder.android.core.R;

public class URLSpanNoUnderline extends StyleSpan {

    public final static String TYPE_FACE = "TYPE_FACE";
    public final static String TAG_VALUE = "TAG_VALUE";

    /**
     * Read by updateDrawState; only the four-argument constructor sets it, so spans default to no
     * underline.
     */
    public boolean underlined = false;
    /**
     * color
     **/
    public final int textColor;

    public static void spannableItemClickListener(TextView textView) {
        MovementMethod m = textView.getMovementMethod();
        // ClickableSpans only receive taps under a LinkMovementMethod; an existing one is kept,
        // and the transparent highlight hides the selection color on press.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        textView.setClickable(true);
    }

    public URLSpanNoUnderline(int style, Resources res, int spanColor) {
        super(style);
        // A spanColor of 0 means no color was given and selects the span_txt_color resource
        // instead.
        if (spanColor != 0) {
            textColor = spanColor;
        } else {
            textColor = res.getColor(R.color.span_txt_color);
        }
    }

    public URLSpanNoUnderline(int style, Resources res, int spanColor, boolean underlined) {
        super(style);
        this.underlined = underlined;
        if (spanColor != 0) {
            textColor = spanColor;
        } else {
            textColor = res.getColor(R.color.span_txt_color);
        }
    }

    public static void spanText(TextView tv, String strMsg, Intent[] intents,
                                Context con, int spanColor) {
        // After the split, odd indexes are link text and even ones plain text: "Tap
        // @start@here@end@ now" gives ["Tap ", "here", " now"]. A message that starts with a
        // marker gets a leading empty string, so links stay at odd indexes; trailing empty strings
        // are dropped by split.
        final String[] temp = strMsg.split("@start@|@end@|</start>");
        // With no markers, the whole message becomes one link that starts intents[0].
        if (temp.length == 1) {
            Spannable sp = new SpannableStringBuilder(strMsg);

            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    con.startActivity(intents[0]);
                }
            };
            sp.setSpan(cs, 0, strMsg.length(), 0);
            sp.setSpan(new URLSpanNoUnderline(Typeface.NORMAL, con.getResources(), spanColor), 0, strMsg.length(), 0);
            tv.append(sp);
            spannableItemClickListener(tv);
            return;
        }
        int c = 0; // index to run through intents array
        for (int i = 0; i < temp.length; i++) {
            if ((i % 2) == 1) { // spannable segment detected
                String s = temp[i];
                int length = s.length();
                Spannable sp = new SpannableStringBuilder(s);
                // Each link consumes the next intent in order, so intents needs at least as many
                // entries as there are marked parts.
                final Intent intent = intents[c++];

                ClickableSpan cs = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        con.startActivity(intent);
                    }
                };
                sp.setSpan(cs, 0, length, 0);

                // The intent's TYPE_FACE int extra picks the Typeface style for this link,
                // defaulting to normal.
                int textFace = intent.getIntExtra(TYPE_FACE, Typeface.NORMAL);
                sp.setSpan(new URLSpanNoUnderline(textFace, con.getResources(), spanColor), 0, length, 0);
                tv.append(sp);
            } else {
                tv.append(temp[i]);
            }
        }
        spannableItemClickListener(tv);
    }

    public static void spanText(TextView tv, String strMsg, Intent[] intents,
                                Context con, int spanColor, ClickableSpan clickableSpans[]) {
        // Only reorders the arguments for the main overload.
        spanText(tv, strMsg, intents, con, clickableSpans, spanColor);
    }

    public static void spanText(TextView tv, String strMsg, Intent[] intents,
                                Context con, ClickableSpan clickableSpans[]) {
        // Passes a spanColor of 0, so links get the span_txt_color resource.
        spanText(tv, strMsg, intents, con, clickableSpans, 0);
    }

    /**
     * span string
     *
     * @param tv             view to append the text to
     * @param strMsg         string to set in view
     * @param intents        intents whose TYPE_FACE extra gives the style of each spanned segment (may be null or empty)
     * @param con            parent context
     * @param clickableSpans array of ClickableSpan - Must be set in the same order as its corresponding strings to be spanned
     * @param spanColor      color
     */
    public static void spanText(final TextView tv, final String strMsg, final Intent[] intents,
                                final Context con, final ClickableSpan clickableSpans[], final int spanColor) {

        final String[] temp = strMsg.split("@start@|@end@|</start>");
        if (temp.length == 1) {
            final Spannable sp = new SpannableStringBuilder(strMsg);
            // In this case intents are not read; the whole message becomes one link handled by
            // clickableSpans[0].
            sp.setSpan(clickableSpans[0], 0, strMsg.length(), 0);
            sp.setSpan(new URLSpanNoUnderline(Typeface.NORMAL, con.getResources(), spanColor), 0, strMsg.length(), 0);
            String searchString = con.getResources().getString(R.string.family_map);
            // Superscripts the single character right after the first occurrence of the family_map
            // string, and only when that character exists: a match at index 4 of length 6
            // superscripts index 10, provided the message has at least 11 characters.
            if (strMsg.indexOf(searchString) != -1
                    && strMsg.indexOf(searchString) + searchString.length() < strMsg.length()) {
                sp.setSpan(new SuperscriptSpan(), strMsg.indexOf(searchString) + searchString.length(),
                        strMsg.indexOf(searchString) + searchString.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.append(sp);
            spannableItemClickListener(tv);
            return;
        }
        int c = 0; // index to run through intents array
        for (int i = 0; i < temp.length; i++) {
            if ((i % 2) == 1) { // spannable segment detected
                String s = temp[i];
                int length = s.length();
                Spannable sp = new SpannableStringBuilder(s);
                // clickableSpans supplies the click behavior in message order; intents, when
                // present, only give the style and are read at the same position, c - 1.
                ClickableSpan cs = clickableSpans[c++];
                sp.setSpan(cs, 0, length, 0);
                int textFace = Typeface.NORMAL;
                if (intents != null && intents.length > 0) {
                    textFace = intents[c - 1].getIntExtra(TYPE_FACE, Typeface.NORMAL);
                }

                // Any tag set on the view turns on underlining for its links.
                if (tv.getTag() != null) {
                    sp.setSpan(new URLSpanNoUnderline(textFace, con.getResources(), spanColor, true), 0, length, 0);
                } else {
                    sp.setSpan(new URLSpanNoUnderline(textFace, con.getResources(), spanColor), 0, length, 0);
                }

                tv.append(sp);
            } else {
                tv.append(temp[i]);
            }
        }
        spannableItemClickListener(tv);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setColor(textColor);
        // Color and underline are applied after super, which sets the typeface style, so this
        // span's settings are what the text is drawn with.
        tp.setUnderlineText(underlined);
    }
}
