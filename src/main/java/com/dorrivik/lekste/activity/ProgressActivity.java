/*
 * Confirmation screen shown after an order is placed. It reads the Order and Restaurant extras
 * written by newInstance, logs purchase and screen analytics, and shows the takeout label followed
 * by the order time in the accent colour. formatDateAndTime turns the order's date string into
 * "today" or a date, followed by an exact time, a "no later than" time, or a range from addRanges.
 * Back and the toHome handler both return to FirstActivity and finish this screen.
 */
package com.dorrivik.lekste.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import apputils.library.utility.StringsUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.PrefManager;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.LocalTime;

public class ProgressActivity extends AppCompatActivity {
    /**
     * Extra keys; onCreate reads both values back with getSerializableExtra.
     */
    public final static String ORDER = "order";
    public final static String RESTAURANT = "restaurant";

    @BindView(R.id.deliveryTime)
    TextView deliveryTime;

    private Order order;

    public static Intent newInstance(Context context, Order order, Restaurant restaurant) {
        Intent intent = new Intent(context, ProgressActivity.class);
        intent.putExtra(ORDER, order);
        intent.putExtra(RESTAURANT, restaurant);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.changeLanguage(this);

        setContentView(R.layout.activity_progress);
        ButterKnife.bind(this);

        order = (Order) getIntent().getSerializableExtra(ORDER);
        Restaurant restaurant = (Restaurant) getIntent().getSerializableExtra(RESTAURANT);

        Analytics.logPurchase(this, order);
        Analytics.logScreen(this, Analytics.TRANSACTION_SUCCESS);

        // Any other takeout type leaves this empty, so the line starts with the separating space.
        String toDisplay = "";
        switch (order.getTakeoutType()) {
            case PICKUP:
                toDisplay = getString(R.string.label_pickup);
                break;
            case EAT_IN:
                toDisplay = getString(R.string.label_eat_in);
                break;
            case DELIVERY:
                toDisplay = getString(R.string.label_delivering);
                break;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // notDelivery is true for pickup and eat-in, which makes formatDateAndTime print a single
        // exact time.
        builder
                .append(toDisplay)
                .append(" ")
                .append(StringsUtils.setStringColor(
                        formatDateAndTime(
                                order.getDeliveryDate(), order.getTakeoutType() != TakeoutType.DELIVERY,
                                order.getForNow()), ContextCompat.getColor(this, R.color.colorAccent)));
        deliveryTime.setText(builder);
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the order flow; it goes to the home screen like the toHome
        // handler.
        toHome(null);
    }

    public void toHome(View view) {
        Intent intent = new Intent(this, FirstActivity.class);
        // CLEAR_TOP removes any activities above an existing FirstActivity. after_order tells it
        // that it was reached from here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("after_order", true);
        startActivity(intent);
        finish();
    }

    private String formatDateAndTime(String dateString, boolean notDelivery, boolean forNow) {
        // A missing date gives "", leaving only the label and the space.
        if (StringUtils.isEmpty(dateString)) return "";
        //we need T replaced by space otherwise the formatter puts it as literal value
        DateTime date = DateTime.parse(dateString.replace("T", " "),
                Config.dateTimeFormatter);

        // The date-only comparator ignores the time, so any time on the current day counts as
        // today.
        String day;
        //check if the date is today
        if (DateTimeComparator.getDateOnlyInstance().compare(date, DateTime.now()) == 0)
            day = App.getContext().getString(R.string.today);
        else
            day = date.toLocalDate().toString(Config.getDateFormatter());

        if (notDelivery)
            return day + " " + date.toLocalTime().toString(Config.getTimeFormatter());

        // For delivery, forNow gives "no later than" plus the time; otherwise "between" plus the
        // window from addRanges.
        return day + " " + (forNow ? (getString(R.string.label_no_later_than) + " " + date.toLocalTime().toString(Config.getTimeFormatter())) :
                (getString(R.string.label_between) + " " + addRanges(date.toLocalTime())));
    }

    /**
     * Builds a window from minute offsets held in settings. With a time of 12:00, start 0 and end
     * 30, it gives 12:00 - 12:30 in the configured time format. Joda LocalTime wraps past
     * midnight, so 23:50 with end 30 gives 00:20.
     */
    private String addRanges(LocalTime localTime) {
        int beginning = PrefManager.getInstance().getSettings().getTimeSelectorRangeStart();
        int end = PrefManager.getInstance().getSettings().getTimeSelectorRangeEnd();
        LocalTime from = localTime.plusMinutes(beginning);
        LocalTime to = localTime.plusMinutes(end);
        return from.toString(Config.getTimeFormatter()) + " - " + to.toString(Config.getTimeFormatter());
    }
}
