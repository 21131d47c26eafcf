/*
 * Small View helpers: apply one alpha to a whole view tree, look up a view's resource name,
 * convert dp and sp to pixels, bold every occurrence of a substring in a builder, and set a view's
 * top margin.
 */
package apputils.library.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    private static final String TAG = ViewUtil.class.getSimpleName();

    public static void setViewTreeAlpha(View root, float alpha) {
        root.setAlpha(alpha);
        if (root instanceof ViewGroup) {
            int count = ((ViewGroup) root).getChildCount();
            for (int i = 0; i < count; i++) {
                // Recurses depth-first, so every descendant gets the same alpha value.
                setViewTreeAlpha(((ViewGroup) root).getChildAt(i), alpha);
            }
        }
    }

    public static String getResourceName(View v) {
        if (v == null)
            return "";

        Context c = v.getContext();
        try {
            // A view whose id is not found in the resources throws NotFoundException, which is
            // logged and turned into an empty name.
            return c.getResources().getResourceName(v.getId());
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "View " + v.getId() + " name not found");
            return "";
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system display metrics, not a Context's, and the cast truncates, e.g. 3 dp at
        // density 1.5 is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static float spToPx(int sp, Context context) {
        // Sp scaling uses the context's display metrics, which carry the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    // Makes every occurrence of str in sbf bold.
    public static void spanAll(SpannableStringBuilder sbf, String str) {
        int endIndex = 0;

        while (true) {
            int startIndex = sbf.toString().indexOf(str, endIndex);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // An empty str matches everywhere without moving on, so it bolds nothing.
            if (startIndex < 0 || str.isEmpty())
                break;

            // The search resumes after the match, so matches never overlap, e.g. "aa" in "aaa" is
            // bolded once, at 0 to 2.
            endIndex = startIndex + str.length();
            sbf.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setViewMargin(View view, int top) {
        // The layout params must be MarginLayoutParams or this cast throws; setLayoutParams then
        // re-applies them so the new margin takes effect.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        p.topMargin = top;
        view.setLayoutParams(p);
    }
}
