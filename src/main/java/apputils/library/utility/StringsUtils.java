/*
 * Text helpers for Android views: a blank check, builders that apply color, bold or underline
 * spans, and a lowercase concatenation. setStringColor and setStringBold treat null as an empty
 * string. The TextView helpers replace the view's current text.
 */
package apputils.library.utility;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class StringsUtils {

    public static boolean isBlank(CharSequence cs) {
        int strLen;
        // Null and empty both count as blank; otherwise the text is blank only if every char
        // passes Character.isWhitespace.
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static SpannableStringBuilder setStringColor(String data, int color) {
        data = data == null ? "" : data; // prevent crash
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        SpannableStringBuilder ssb = new SpannableStringBuilder(data);
        // The span covers the whole text; for null input it is a zero-length span on an empty
        // builder.
        ssb.setSpan(fcs, 0, data.length(), 0);
        return ssb;
    }

    public static SpannableStringBuilder setStringBold(String data) {
        data = data == null ? "" : data; // prevent crash
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        SpannableStringBuilder ssb = new SpannableStringBuilder(data);
        ssb.setSpan(bold, 0, data.length(), 0);
        return ssb;
    }

    public static SpannableString boldSpan(String text, int spanFrom, int spanTo) {
        SpannableString spannableString = new SpannableString(text);
        // spanTo is exclusive, e.g. "Hello" with 0 and 2 bolds "He"; the range must lie inside the
        // text.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), spanFrom, spanTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void addTextWithColor(TextView txtView, String text, @ColorRes int colorRes) {
        String newLine = System.getProperty("line.separator");
        // The view is cleared first, so getText() below is empty and the result is a line
        // separator followed by the colored text, with earlier content dropped.
        txtView.setText("");

        Resources resources = txtView.getResources();
        SpannableStringBuilder bs = new SpannableStringBuilder(txtView.getText());
        bs.append(newLine);

        bs.append(setStringColor(text, resources.getColor(colorRes)));
        txtView.setText(bs);
    }

    public static void underlineText(final TextView textView) {
        SpannableString content = new SpannableString(textView.getText());
        // Underlines all the text the view currently shows and sets it back as a SpannableString.
        content.setSpan(new UnderlineSpan(), 0, textView.getText().length(), 0);
        textView.setText(content);
    }

    public static String toString(Object... objects) {
        String text = "";
        if (objects != null && objects.length > 0) {
            for (Object object : objects) {
                if (object != null) {
                    // Nulls are skipped and no separator is added, e.g. ("Ab", null, 3) gives
                    // "ab3".
                    text = text + object.toString().toLowerCase();
                }
            }
        }
        return text;
    }

}
