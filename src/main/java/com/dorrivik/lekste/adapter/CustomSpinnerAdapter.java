package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dorrivik.lekste.domain.Language;

import java.util.List;

/**
 * Custom spinner adapter for {@link com.dorrivik.lekste.domain.Language} items
 *
 * @param <T> parameterized object for spinner
 */
public class CustomSpinnerAdapter<T> extends ArrayAdapter<T> implements SpinnerAdapter { //NOSONAR

    private int mTitle;
    private int mResource;
    private int mDropDownResource;

    /**
     * Custom spinner adapter requires a title string (in this case a list of languages have a title of "Select your language")
     *
     * @param ctx              activity context
     * @param resource         layout resource for the selected item
     * @param dropdownResource layout resource for dropdown items
     * @param title            the title string resource id
     * @param items            list of items
     */
    public CustomSpinnerAdapter(Context ctx, int resource, int dropdownResource, int title, List<T> items) {
        // The base adapter keeps the selected-item layout. The drop-down layout is stored
        // separately because getDropDownView inflates it itself.
        super(ctx, resource, items);
        this.mResource = resource;
        this.mDropDownResource = dropdownResource;
        this.mTitle = title;
    }

    /**
     * Custom spinner adapter requires a title string (in this case a list of languages have a title of "Select your language")
     *
     * @param ctx              activity context
     * @param resource         layout resource for the selected item
     * @param dropdownResource layout resource for dropdown items
     * @param title            the title string resource id
     * @param items            array of items
     */
    public CustomSpinnerAdapter(Context ctx, int resource, int dropdownResource, int title, T[] items) {
        super(ctx, resource, items);
        this.mResource = resource;
        this.mDropDownResource = dropdownResource;
        this.mTitle = title;
    }

    /**
     * Override default view method to also apply language items
     *
     * @param position    position of item in list
     * @param convertView actual view display
     * @param parent      parent view group
     * @return view showing the title followed by the item text in bold
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. The root of the mResource layout must be a TextView or
        // this cast fails.
        TextView view = (TextView) convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = (TextView) inflater.inflate(this.mResource, parent, false);
        }

        T item = getItem(position);
        StyleSpan bSpan = new StyleSpan(Typeface.BOLD);
        if (item instanceof Language) {
            Language language = (Language) item;
            String langCode = language.getLanguageCode().toUpperCase();
            // With the title "Select your language" and code "en", the text becomes "Select your
            // language EN". The bold span then runs from index 21 to 23.
            String titleWithLang = getContext().getString(mTitle) + " " + langCode;
            SpannableStringBuilder builder = new SpannableStringBuilder(titleWithLang);
            // INCLUSIVE_INCLUSIVE makes text inserted at either edge of the code bold as well.
            builder.setSpan(bSpan, titleWithLang.indexOf(langCode), titleWithLang.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            view.setText(builder);
            // Only the right-hand drawable is set. Zeros leave the left, top and bottom without a
            // drawable.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, language.getLanguageDrawableResId(), 0);
        } else {
            // For other items the item's text follows the title and is bolded from where it first
            // occurs.
            String title = getContext().getString(mTitle) + " " + item;
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.setSpan(bSpan, title.indexOf((String) item), title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            view.setText(builder);
        }

        return view;
    }

    /**
     * Custom spinner dropdown view method to also apply language items
     *
     * @param position    position of item in list
     * @param convertView actual view display
     * @param parent      parent view group
     * @return view showing the item text
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The root of the drop-down layout must also be a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = (TextView) inflater.inflate(this.mDropDownResource, parent, false);
        }
        T item = getItem(position);
        if (item instanceof Language) {
            Language language = (Language) item;
            // For example "English (EN)": the name, then the upper-cased code in brackets.
            view.setText(language.getLanguageName() + " (" + language.getLanguageCode().toUpperCase() + ")");
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, language.getLanguageDrawableResId(), 0);
        } else {
            view.setText(item.toString());
        }
        return view;
    }
}
