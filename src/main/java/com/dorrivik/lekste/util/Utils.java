package com.dorrivik.lekste.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Layout;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apputils.library.utility.FormUtils;
import apputils.library.utility.Logger;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.DiscountType;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.domain.RestaurantTime;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.widget.CustomDialog;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

/**
 * App-wide helpers: formatting, opening hours and time slots, responses, images and ids.
 *
 * Opening-hours strings are comma-separated "HH:mm-HH:mm" intervals, e.g. "10:00-14:00,17:00-22:00";
 * an empty string means none. Weekdays are numbered 0 = Sunday to 6 = Saturday.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();
    /**
     * Minutes between two time slots when the restaurant sets no period.
     */
    private static final int DEFAULT_SLOT_PERIOD = 15;
    private static final ExecutorService IMAGE_LOADER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Utils() {
    }

    //region Card types and categories

    public enum CardType {
        VISA(R.drawable.bt_visa),
        MASTERCARD(R.drawable.bt_mastercard),
        AMERICAN_EXPRESS(R.drawable.bt_amex),
        DINERS(R.drawable.bt_diners),
        DISCOVER(R.drawable.bt_discover),
        JCB(R.drawable.bt_jcb),
        MAESTRO(R.drawable.bt_maestro),
        UNKNOWN(R.drawable.credit_card);

        private final int iconResId;

        CardType(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * Orders categories by name, ignoring case.
     */
    public static class CategoriesComparator implements Comparator<RestaurantCategory> {
        @Override
        public int compare(RestaurantCategory a, RestaurantCategory b) {
            return StringUtils.defaultString(a.getName()).compareToIgnoreCase(StringUtils.defaultString(b.getName()));
        }
    }
    //endregion

    //region Formatting

    private static Locale getLocale() {
        return PrefManager.getInstance().getLanguage().getLocale();
    }

    /**
     * "12.50 DKK"; an empty string for a null amount.
     */
    public static String formatAmount(Double amount, String currency) {
        if (amount == null) {
            return "";
        }
        String value = String.format(getLocale(), "%.2f", amount);
        return StringUtils.isEmpty(currency) ? value : value + " " + currency;
    }

    /**
     * A price range, "45.00 - 65.00 DKK", or one amount when both ends are the same.
     */
    public static String formatAmount(Double min, Double max, String currency) {
        if (min == null || max == null || min.equals(max)) {
            return formatAmount(min != null ? min : max, currency);
        }
        return String.format(getLocale(), "%.2f - %s", min, formatAmount(max, currency));
    }

    /**
     * "10%", "12.5%".
     */
    public static String formatPercent(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(getLocale())).format(value) + "%";
    }

    /**
     * A distance in kilometres, "2.4 km".
     */
    public static String formatDistance(Double km) {
        return km == null ? "" : String.format(getLocale(), "%.1f km", km);
    }

    /**
     * A server date ("yyyy-MM-ddTHH:mm:ss") as a date in the app's language.
     */
    public static String formatDate(String serverDate) {
        return StringUtils.isEmpty(serverDate) ? "" : Config.getDateFormatter().print(parseServerDate(serverDate));
    }

    /**
     * A server date ("yyyy-MM-ddTHH:mm:ss") as a date and time in the app's language.
     */
    public static String formatDateTime(String serverDate) {
        return StringUtils.isEmpty(serverDate) ? "" : Config.getDateTimeFormatter().print(parseServerDate(serverDate));
    }

    /**
     * Times in pairs as ranges, "10:00 - 14:00, 17:00 - 22:00"; a lone time stands alone.
     */
    public static String formatTime(List<DateTime> times) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < times.size(); i += 2) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(Config.getTimeFormatter().print(times.get(i)));
            if (i + 1 < times.size()) {
                builder.append(" - ").append(Config.getTimeFormatter().print(times.get(i + 1)));
            }
        }
        return builder.toString();
    }

    /**
     * The weekday's name in the app's language; 0 is Sunday.
     */
    public static String getDayName(Context context, int day) {
        String name = DateFormatSymbols.getInstance(getLocale()).getWeekdays()[day + 1];
        return StringUtils.capitalize(name);
    }

    public static String formatAddress(Restaurant restaurant) {
        return joinNonBlank(", ", restaurant.getAddress(),
                joinNonBlank(" ", restaurant.getZip(), restaurant.getCity()));
    }

    /**
     * "street, second line, zip city", leaving out the blank parts.
     */
    public static String addressToString(UserAddress address) {
        return joinNonBlank(", ", address.getAddress(), address.getAddress2(),
                joinNonBlank(" ", address.getZip(), address.getCity()));
    }

    private static String joinNonBlank(String separator, String... parts) {
        List<String> kept = new ArrayList<>();
        for (String part : parts) {
            if (StringUtils.isNotBlank(part)) {
                kept.add(part.trim());
            }
        }
        return StringUtils.join(kept, separator);
    }

    /**
     * The hint that more in the basket gives the restaurant's item discount; empty when there is
     * no discount or the basket already reaches it.
     */
    public static String orderMoreToGetDiscount(Restaurant restaurant, double basketValue) {
        Double value = restaurant.getItemDiscountValue();
        Double minLimit = restaurant.getItemDiscountMinLimit();
        if (value == null || value <= 0 || minLimit == null || basketValue >= minLimit) {
            return "";
        }
        String discount = restaurant.getItemDiscountType() == DiscountType.Percentage
                ? formatPercent(value) : formatAmount(value, restaurant.getCurrency());
        return App.getContext().getString(R.string.order_more_to_get_discount,
                formatAmount(minLimit - basketValue, restaurant.getCurrency()), discount);
    }

    public static String getStringByLocale(Context context, Locale locale, int resId) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getString(resId);
    }

    /**
     * A date label of the time spinner (see getDeliveryRanges) as "yyyy-MM-dd".
     */
    public static String convertDateToServerFormat(String date) {
        DateTime day = Config.getDateFormatter().parseDateTime(date);
        return DateTimeFormat.forPattern(Config.SERVER_DAY_FORMAT).print(day);
    }

    /**
     * A displayed time as "HH:mm:ss".
     */
    public static String convertTimeToServerFormat(String time) {
        LocalTime localTime = Config.getTimeFormatter().parseLocalTime(time);
        return DateTimeFormat.forPattern(Config.SERVER_TIME_FORMAT).print(localTime);
    }

    public static boolean isTextEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        return layout != null && layout.getLineCount() > 0
                && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }
    //endregion

    //region Opening hours and time slots

    private static DateTime parseServerDate(String serverDate) {
        return DateTime.parse(serverDate.replace("T", " "), Config.dateTimeFormatter);
    }

    public static boolean isToday(DateTime dateTime) {
        return DateTimeComparator.getDateOnlyInstance().compare(dateTime, DateTime.now()) == 0;
    }

    /**
     * The times of a day's hours string on that day, in order: start and end of each interval.
     * Empty for a null or empty string.
     */
    public static List<DateTime> getHours(DateTime day, String times) {
        List<DateTime> hours = new ArrayList<>();
        if (StringUtils.isBlank(times)) {
            return hours;
        }
        for (String interval : times.split(",")) {
            for (String time : interval.trim().split("-")) {
                LocalTime localTime = LocalTime.parse(time.trim(), DateTimeFormat.forPattern("HH:mm"));
                hours.add(day.withTime(localTime.getHourOfDay(), localTime.getMinuteOfHour(), 0, 0));
            }
        }
        return hours;
    }

    private static RestaurantTime getRestaurantTime(Restaurant restaurant, DateTime day) {
        int dayIndex = day.getDayOfWeek() % 7;
        if (restaurant.getRestaurantTimes() != null) {
            for (RestaurantTime time : restaurant.getRestaurantTimes()) {
                if (time.getDay() != null && time.getDay() == dayIndex) {
                    return time;
                }
            }
        }
        return null;
    }

    /**
     * Closed on that day: the restaurant has no opening hours for its weekday.
     */
    public static boolean isClosed(Restaurant restaurant, DateTime day) {
        RestaurantTime time = getRestaurantTime(restaurant, day);
        return time == null || StringUtils.isBlank(time.getOpenTimes());
    }

    private static String getTimes(RestaurantTime time, TakeoutType type) {
        switch (type) {
            case DELIVERY:
                return time.getDeliveryTimes();
            case PICKUP:
                return time.getPickupTimes();
            case EAT_IN:
                return time.getEatInTimes();
            default:
                return time.getOpenTimes();
        }
    }

    /**
     * The slots of the coming days (the restaurant's pre-order days, today included), see the
     * four-argument form.
     */
    public static Map<String, List<DateTime>> getDeliveryRanges(Restaurant restaurant, VerifiedOrderItems items, TakeoutType type) {
        Integer preorderDays = items != null && items.getPreorderDays() != null
                ? items.getPreorderDays() : restaurant.getPreorderDays();
        return getDeliveryRanges(restaurant, items, type, 1 + (preorderDays != null ? preorderDays : 0));
    }

    /**
     * The times the order can be ready, per day, in order: the key is the day's label (the "today"
     * string, else the date), the value the day's slots. Slots lie every period minutes inside the
     * hours of the takeout type, from the restaurant's current time plus its preparation time (and,
     * for delivery, the delivery time and the expected delay) on. Days without slots are left out.
     * The current time and the times are the restaurant's; the verified items' figures win over the
     * restaurant's where given.
     */
    public static Map<String, List<DateTime>> getDeliveryRanges(Restaurant restaurant, VerifiedOrderItems items, TakeoutType type, int days) {
        Map<String, List<DateTime>> ranges = new LinkedHashMap<>();
        String localDate = items != null && items.getLocalDate() != null ? items.getLocalDate() : restaurant.getLocalDate();
        DateTime now = parseServerDate(localDate);
        DateTime earliest = now.plusMinutes(getLeadTime(restaurant, items, type));
        int step = getSlotPeriod(items != null && items.getTimeSelectorPeriod() != null
                ? items.getTimeSelectorPeriod() : restaurant.getTimeSelectorPeriod());

        for (int i = 0; i < days; i++) {
            DateTime day = now.plusDays(i);
            RestaurantTime time = getRestaurantTime(restaurant, day);
            if (time == null || (type != TakeoutType.OPEN && isClosed(restaurant, day))) {
                continue;
            }
            List<DateTime> hours = getHours(day, getTimes(time, type));
            List<DateTime> slots = new ArrayList<>();
            for (int h = 0; h + 1 < hours.size(); h += 2) {
                for (DateTime slot = hours.get(h); !slot.isAfter(hours.get(h + 1)); slot = slot.plusMinutes(step)) {
                    if (!slot.isBefore(earliest)) {
                        slots.add(slot);
                    }
                }
            }
            if (!slots.isEmpty()) {
                ranges.put(i == 0 ? getTodayLabel() : Config.getDateFormatter().print(day), slots);
            }
        }
        return ranges;
    }

    private static int getSlotPeriod(Integer period) {
        return period != null && period > 0 ? period : DEFAULT_SLOT_PERIOD;
    }

    private static int getLeadTime(Restaurant restaurant, VerifiedOrderItems items, TakeoutType type) {
        if (type == TakeoutType.OPEN) {
            return 0;
        }
        Integer preparation = items != null && items.getPreparationTime() != null
                ? items.getPreparationTime() : restaurant.getPreparationTime();
        int lead = preparation != null ? preparation : 0;
        if (type == TakeoutType.DELIVERY) {
            Integer deliveryTime = items != null ? items.getDeliveryTime() : null;
            if (deliveryTime == null && restaurant.getDeliveryRanges() != null && !restaurant.getDeliveryRanges().isEmpty()) {
                deliveryTime = restaurant.getDeliveryRanges().get(0).getTime();
            }
            Integer delay = items != null && items.getDelayExpected() != null
                    ? items.getDelayExpected() : restaurant.getDelayExpected();
            lead += (deliveryTime != null ? deliveryTime : 0) + (delay != null ? delay : 0);
        }
        return lead;
    }

    private static String getTodayLabel() {
        return App.getContext().getString(R.string.today);
    }

    public static boolean isDeliveryAvailableToday(Map<String, List<DateTime>> ranges) {
        return ranges.containsKey(getTodayLabel());
    }

    /**
     * Open now: today's opening-hour slots (TakeoutType.OPEN) start within one slot period.
     */
    public static boolean isDateIsInRange(Restaurant restaurant, Map<String, List<DateTime>> ranges) {
        List<DateTime> today = ranges.get(getTodayLabel());
        if (today == null || today.isEmpty()) {
            return false;
        }
        DateTime now = parseServerDate(restaurant.getLocalDate());
        return !today.get(0).isAfter(now.plusMinutes(getSlotPeriod(restaurant.getTimeSelectorPeriod())));
    }

    /**
     * The first slot of the ranges; null when there is none.
     */
    public static DateTime getFastestOpenTime(Restaurant restaurant, Map<String, List<DateTime>> ranges) {
        for (List<DateTime> slots : ranges.values()) {
            if (!slots.isEmpty()) {
                return slots.get(0);
            }
        }
        return null;
    }

    /**
     * The first slot as "yyyy-MM-ddTHH:mm:ss"; empty when there is none.
     */
    public static String getFirstDateTimeFormatted(Map<String, List<DateTime>> ranges) {
        DateTime first = getFastestOpenTime(null, ranges);
        return first == null ? "" : DateTimeFormat.forPattern(Config.SERVER_DATE_TIME_FORMAT_FULL).print(first);
    }

    /**
     * The earliest slot for the takeout type; null when there is none.
     */
    public static DateTime getASAPTime(Restaurant restaurant, VerifiedOrderItems items, TakeoutType type) {
        return getFastestOpenTime(restaurant, getDeliveryRanges(restaurant, items, type));
    }
    //endregion

    //region Responses, orders and forms

    /**
     * True when there is no response or its status is not OK.
     */
    public static boolean isResponseError(Response response) {
        return response == null || response.getStatusCode() != StatusCode.OK;
    }

    /**
     * As isResponseError(Response), and shows the error: the connection error when there is no
     * response, else the status's message.
     */
    public static boolean isResponseError(Response response, FragmentActivity activity) {
        if (!isResponseError(response)) {
            return false;
        }
        if (activity != null && !activity.isFinishing()) {
            if (response == null) {
                CustomDialog.connectionErrorDialog().show(activity);
            } else {
                CustomDialog.errorDialog(response.getStatusCode().getMessageRes()).show(activity);
            }
        }
        return true;
    }

    /**
     * The orders to show in the history: those that went through, not the ones left unpaid.
     */
    public static List<Order> filterOrders(List<Order> orders) {
        List<Order> shown = new ArrayList<>();
        for (Order order : orders) {
            if (order.getStatus() != OrderStatusCode.Pending) {
                shown.add(order);
            }
        }
        return shown;
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && Pattern.matches(Config.getPhoneValidationRegex(), phone);
    }

    public static void addTextChangeListener(EditText editText) {
        FormUtils.addTextChangeListener(editText);
    }

    /**
     * A geocoded address can be delivered to when it has a street, a city and coordinates.
     */
    public static boolean validateAddress(Address address) {
        return address != null && StringUtils.isNotBlank(address.getThoroughfare())
                && StringUtils.isNotBlank(address.getLocality())
                && address.hasLatitude() && address.hasLongitude();
    }
    //endregion

    //region Device

    public static String getDeviceId(Context context) {
        return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
    }

    /**
     * This installation's push token; null while there is none.
     */
    public static String getFirebaseId() {
        return FirebaseInstanceId.getInstance().getToken();
    }
    //endregion

    //region Images and drawables

    /**
     * An edge length in pixels to ask images in: the screen width, a third of it for thumbnails,
     * doubled for large images.
     */
    public static int getOptimalSize(Context context, boolean thumbnail, boolean large) {
        int size = context.getResources().getDisplayMetrics().widthPixels;
        if (thumbnail) {
            size /= 3;
        }
        return large ? size * 2 : size;
    }

    private static String getPictureUrl(String url) {
        return url.startsWith("http") ? url : Config.getPicturesServer(url);
    }

    private static Bitmap fetchBitmap(String url, int size) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(getPictureUrl(url)).openConnection();
        try (InputStream stream = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null && size > 0 && bitmap.getWidth() > size) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size, bitmap.getHeight() * size / bitmap.getWidth(), true);
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Loads a picture (a name on the pictures server, or a full URL) into the view.
     */
    public static void loadBitmap(ImageView view, String url, int size) {
        loadBitmap(view, url, size, false, 0, false);
    }

    /**
     * @param round            show the picture as a circle
     * @param placeholderRes   shown until the picture arrives, if not 0
     * @param placeholderOnError keep the placeholder when there is no picture; else the view is hidden
     */
    public static void loadBitmap(ImageView view, String url, int size, boolean round, int placeholderRes, boolean placeholderOnError) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        if (StringUtils.isEmpty(url)) {
            if (!placeholderOnError) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        IMAGE_LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = fetchBitmap(url, size);
            } catch (Exception e) {
                Logger.e(TAG, "Image not loaded: " + url);
            }
            final Bitmap loaded = bitmap;
            MAIN.post(() -> {
                if (loaded == null) {
                    if (!placeholderOnError) {
                        view.setVisibility(View.GONE);
                    }
                } else if (round) {
                    view.setImageDrawable(roundDrawable(view.getContext(), loaded));
                } else {
                    view.setImageBitmap(loaded);
                }
            });
        });
    }

    private static RoundedBitmapDrawable roundDrawable(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }

    /**
     * Loads a picture into the view as a circle.
     */
    public static void getRoundBitmap(Context context, String url, ImageView target) {
        loadBitmap(target, url, Config.PICTURE_SIZE, true, R.drawable.no_profile_pic, true);
    }

    public static void getRoundBitmap(Context context, Bitmap bitmap, ImageView target) {
        target.setImageDrawable(roundDrawable(context, bitmap));
    }

    /**
     * Fetches a picture from a full URL; the result is waited for with get().
     */
    public static Future<Bitmap> downloadBitmap(Context context, String url, int width, int height) {
        return IMAGE_LOADER.submit(() -> fetchBitmap(url, Math.max(width, height)));
    }

    /**
     * The bitmap as a Base64 JPEG, as the picture upload takes it.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    public static Drawable setTint(Context context, int drawableRes, int colorRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * The drawable with the count in a badge at its top right; no badge for 0.
     */
    public static Drawable addBadge(Context context, int drawableRes, int count) {
        Drawable icon = ContextCompat.getDrawable(context, drawableRes);
        if (count <= 0) {
            return icon;
        }
        return new LayerDrawable(new Drawable[]{icon, new BadgeDrawable(context, String.valueOf(count))});
    }

    /**
     * A filled circle with a number in it, in the top right quarter of its bounds.
     */
    private static class BadgeDrawable extends Drawable {
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String count;

        BadgeDrawable(Context context, String count) {
            this.count = count;
            circle.setColor(ContextCompat.getColor(context, R.color.badge_background));
            text.setColor(ContextCompat.getColor(context, R.color.badge_text));
            text.setTextAlign(Paint.Align.CENTER);
            text.setFakeBoldText(true);
        }

        @Override
        public void draw(Canvas canvas) {
            float radius = Math.min(getBounds().width(), getBounds().height()) / 4f;
            float x = getBounds().right - radius;
            float y = getBounds().top + radius;
            canvas.drawCircle(x, y, radius, circle);
            text.setTextSize(radius * 1.3f);
            canvas.drawText(count, x, y - (text.descent() + text.ascent()) / 2, text);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
    //endregion
}
