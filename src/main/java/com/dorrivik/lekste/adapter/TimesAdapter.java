/*
 * Fills a spinner with selectable times for a takeout order. For delivery each time is shown as a
 * window, using start and end minutes read from the settings when the adapter is built; for other
 * types the time is shown alone. The first entry shows the "as soon as possible" label when its
 * date is today. getPosition maps a time string back to an entry, and isAsap uses the same
 * first-entry test as the views.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.util.PrefManager;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class TimesAdapter extends ArrayAdapter<DateTime> {
    private List<DateTime> items;
    private Context context;
    private TakeoutType type;
    /**
     * Minutes added to each time to form the delivery window. They are read once in the
     * constructor, so later settings changes are not picked up.
     */
    private Integer start;
    private Integer end;

    public TimesAdapter(Context context, List<DateTime> items, TakeoutType takeoutType) {
        super(context, R.layout.list_item_dropdown, items);
        this.context = context;
        this.items = items;
        this.type = takeoutType;

        start = PrefManager.getInstance().getSettings().getTimeSelectorRangeStart();
        end = PrefManager.getInstance().getSettings().getTimeSelectorRangeEnd();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero items.
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Matches on hour and minute only, ignoring the date, and the first match wins. With no match
     * it returns 0, the same result as a match on the first item.
     */
    public int getPosition(String item) {
        DateTime dateTime = DateTime.parse(item, Config.getTimeFormatter());

        for (int i = 0; i < items.size(); i++) {
            DateTime d = items.get(i);
            if (d.getHourOfDay() == dateTime.getHourOfDay()) {
                if (d.getMinuteOfHour() == dateTime.getMinuteOfHour()) {
                    return i;
                }
            }
        }

        return 0;
    }

    @Override
    public DateTime getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        TextView view = (TextView) v;
        // The text colour is set only when inflating; a recycled view keeps the colour it already
        // has.
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_spinner_item, parent, false);
            view.setTextColor(ContextCompat.getColor(context, R.color.text_color_tertiary));
        }

        DateTime time = getItem(position);

        // Only position 0 can be ASAP, and only when its date is today. The date-only comparator
        // ignores the time of day.
        if (position == 0 && DateTimeComparator.getDateOnlyInstance().compare(time, DateTime.now()) == 0) {
            view.setText(context.getString(R.string.asap));
        } else {
            // For delivery with start 15 and end 45, a time of 12:00 is shown as the window from
            // 12:15 to 12:45 in the configured time format.
            view.setText(type == TakeoutType.DELIVERY ? (Config.getTimeFormatter().print(time.plusMinutes(start)) + " - " + Config.getTimeFormatter().print(time.plusMinutes(end))) : Config.getTimeFormatter().print(time));
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View v, ViewGroup parent) {
        TextView view = (TextView) v;
        if (view == null) {
            // Same text rules as getView, but using the dropdown layout.
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_spinner_dropdown_item, parent, false);
            view.setTextColor(ContextCompat.getColor(context, R.color.text_color_tertiary));
        }

        DateTime d = getItem(position);

        if (position == 0 && DateTimeComparator.getDateOnlyInstance().compare(d, DateTime.now()) == 0) {
            view.setText(context.getString(R.string.asap));
        } else {
            view.setText(type == TakeoutType.DELIVERY ? (Config.getTimeFormatter().print(d.plusMinutes(start)) + " - " + Config.getTimeFormatter().print(d.plusMinutes(end))) : Config.getTimeFormatter().print(d));
        }

        return view;
    }

    public boolean isAsap(int position) {
        DateTime date = getItem(position);

        // Lets a caller tell the ASAP entry from a real time, using the same test as the label
        // shown.
        return position == 0 && DateTimeComparator.getDateOnlyInstance().compare(date, DateTime.now()) == 0;
    }
}
