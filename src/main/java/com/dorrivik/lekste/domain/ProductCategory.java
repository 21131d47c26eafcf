/*
 * Holds a menu category read from JSON, with its products, an optional date window, and per-day
 * flags and time strings, and turns those rules into display text. isAvailableToOrder appends the
 * date-window text from buildDateRestrictions and then the weekday text from buildDaysRestrictions
 * to the caller's builder. The weekday text groups consecutive enabled days that have equal time
 * strings, using daysInRowWithSameRestrictions. Identity for equals and hashCode is the ID alone.
 */
package com.dorrivik.lekste.domain;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.SpannableString;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.Utils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class ProductCategory implements Serializable {

    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Image")
    private String image;
    @JsonProperty("Products")
    private List<Product> products;
    @JsonProperty("Description")
    private String description;
    @JsonProperty("MarkupPercentage")
    private Float markupPercentage;
    /**
     * Gates the date window: buildDateRestrictions compares dates only when both date strings are
     * non-empty and this flag is true.
     */
    @JsonProperty("AvailableDatesSet")
    private Boolean availableDatesSet;
    /**
     * Parsed after each 'T' is replaced with a space, so in that form it must fit
     * Config.dateTimeFormatter.
     */
    @JsonProperty("AvailableStartDate")
    private String availableStartDate;
    @JsonProperty("AvailableEndDate")
    private String availableEndDate;
    /**
     * When false, isRestrictionExists reports a restriction even if every day's time string is
     * empty.
     */
    @JsonProperty("AllDays")
    private Boolean allDays;
    @JsonProperty("DayInfo")
    private String dayInfo;
    /**
     * Each dayN flag pairs with dayNTimes, and buildDaysRestrictions writes lines only for days
     * whose flag is true.
     */
    @JsonProperty("Day0")
    private Boolean day0;
    @JsonProperty("Day1")
    private Boolean day1;
    @JsonProperty("Day2")
    private Boolean day2;
    @JsonProperty("Day3")
    private Boolean day3;
    @JsonProperty("Day4")
    private Boolean day4;
    @JsonProperty("Day5")
    private Boolean day5;
    @JsonProperty("Day6")
    private Boolean day6;
    /**
     * Time strings are handed unparsed to Utils.getHours, and equal strings on neighbouring
     * enabled days merge into one output line.
     */
    @JsonProperty("Day0Times")
    private String day0Times;
    @JsonProperty("Day1Times")
    private String day1Times;
    @JsonProperty("Day2Times")
    private String day2Times;
    @JsonProperty("Day3Times")
    private String day3Times;
    @JsonProperty("Day4Times")
    private String day4Times;
    @JsonProperty("Day5Times")
    private String day5Times;
    @JsonProperty("Day6Times")
    private String day6Times;

    public Integer getId() {
        return id;
    }

    public void setId(Integer iD) {
        this.id = iD;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getMarkupPercentage() {
        return markupPercentage;
    }

    public void setMarkupPercentage(Float markupPercentage) {
        this.markupPercentage = markupPercentage;
    }

    public Boolean getAvailableDatesSet() {
        return availableDatesSet;
    }

    public void setAvailableDatesSet(Boolean availableDatesSet) {
        this.availableDatesSet = availableDatesSet;
    }

    public String getAvailableStartDate() {
        return availableStartDate;
    }

    public void setAvailableStartDate(String availableStartDate) {
        this.availableStartDate = availableStartDate;
    }

    public String getAvailableEndDate() {
        return availableEndDate;
    }

    public void setAvailableEndDate(String availableEndDate) {
        this.availableEndDate = availableEndDate;
    }

    public Boolean getAllDays() {
        return allDays;
    }

    /**
     * True when allDays is false or any day's time string is non-empty; allDays and all seven time
     * strings must be set, because the Boolean is unboxed and isEmpty is called on each string.
     */
    public Boolean isRestrictionExists() {
        return !allDays ||
                !day0Times.isEmpty() || !day1Times.isEmpty() ||
                !day2Times.isEmpty() || !day3Times.isEmpty() ||
                !day4Times.isEmpty() || !day5Times.isEmpty() || !day6Times.isEmpty();
    }

    public void setAllDays(Boolean allDays) {
        this.allDays = allDays;
    }

    public String getDayInfo() {
        return dayInfo;
    }

    public void setDayInfo(String dayInfo) {
        this.dayInfo = dayInfo;
    }

    public Boolean getDay0() {
        return day0;
    }

    public void setDay0(Boolean day0) {
        this.day0 = day0;
    }

    public Boolean getDay1() {
        return day1;
    }

    public void setDay1(Boolean day1) {
        this.day1 = day1;
    }

    public Boolean getDay2() {
        return day2;
    }

    public void setDay2(Boolean day2) {
        this.day2 = day2;
    }

    public Boolean getDay3() {
        return day3;
    }

    public void setDay3(Boolean day3) {
        this.day3 = day3;
    }

    public Boolean getDay4() {
        return day4;
    }

    public void setDay4(Boolean day4) {
        this.day4 = day4;
    }

    public Boolean getDay5() {
        return day5;
    }

    public void setDay5(Boolean day5) {
        this.day5 = day5;
    }

    public Boolean getDay6() {
        return day6;
    }

    public void setDay6(Boolean day6) {
        this.day6 = day6;
    }

    public String getDay0Times() {
        return day0Times;
    }

    public void setDay0Times(String day0Times) {
        this.day0Times = day0Times;
    }

    public String getDay1Times() {
        return day1Times;
    }

    public void setDay1Times(String day1Times) {
        this.day1Times = day1Times;
    }

    public String getDay2Times() {
        return day2Times;
    }

    public void setDay2Times(String day2Times) {
        this.day2Times = day2Times;
    }

    public String getDay3Times() {
        return day3Times;
    }

    public void setDay3Times(String day3Times) {
        this.day3Times = day3Times;
    }

    public String getDay4Times() {
        return day4Times;
    }

    public void setDay4Times(String day4Times) {
        this.day4Times = day4Times;
    }

    public String getDay5Times() {
        return day5Times;
    }

    public void setDay5Times(String day5Times) {
        this.day5Times = day5Times;
    }

    public String getDay6Times() {
        return day6Times;
    }

    public void setDay6Times(String day6Times) {
        this.day6Times = day6Times;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj == this)
            return true;

        if (!(obj instanceof ProductCategory))
            return false;

        // Only the ID is compared, so two categories with the same ID but different names or
        // products are equal; this instance's ID must be set.
        ProductCategory category = (ProductCategory) obj;
        return this.id.equals(category.getId());
    }

    @Override
    public int hashCode() {
        // The hash depends only on the ID, to agree with equals: for ID 3 it is 31 * 17 + 3 = 530.
        int result = 17;

        result = 31 * result + this.id;
        return result;
    }

    @JsonIgnore
    public boolean isAvailableToOrder(Restaurant restaurant, Context context, StringBuilder message) {
        // The result is true only when neither builder adds text, and the check covers the whole
        // builder, so a caller must pass an empty one. On false, the builder holds the lines to
        // show.
        message.append(buildDateRestrictions(restaurant, context));
        message.append(buildDaysRestrictions(restaurant, context));

        return StringUtils.isEmpty(message);
    }

    /**
     * Produces a from/to line only when the window is enabled and the restaurant's local date
     * falls strictly before the start or strictly after the end; a date equal to either bound
     * counts as inside.
     */
    private String buildDateRestrictions(Restaurant restaurant, Context context) {
        StringBuilder message = new StringBuilder();
        // The restaurant date gets the same 'T'-to-space rewrite as the bounds, so all three parse
        // with one formatter.
        DateTime date = DateTime.parse(restaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);
        // Because of the && order, getAvailableDatesSet is read only after both date strings are
        // found non-empty.
        if (!StringUtils.isEmpty(getAvailableStartDate()) &&
                !StringUtils.isEmpty(getAvailableEndDate()) &&
                getAvailableDatesSet()) {
            DateTime availableStart = DateTime.parse(getAvailableStartDate().replace("T", " "), Config.dateTimeFormatter);
            DateTime availableEnd = DateTime.parse(getAvailableEndDate().replace("T", " "), Config.dateTimeFormatter);
            if (date.isBefore(availableStart) || date.isAfter(availableEnd)) {
                // Concatenation with a string reduces each SpannableString to its plain text, and
                // the bounds are printed with Config's short date-time formatter.
                message.append(new SpannableString(context.getString(R.string.from)) + " ");
                message.append(Config.getDateTimeShortFormatter().print(availableStart) + "  ");
                message.append(new SpannableString(context.getString(R.string.to)) + " ");
                message.append(Config.getDateTimeShortFormatter().print(availableEnd) + " ");
                message.append("\n");
            }
        }

        return message.toString();
    }

    /**
     * Writes one line per run of enabled days that share a time string, going from day 1 through
     * day 6 and then day 0. Example: days 1 to 5 are enabled with "A", day 6 is disabled and day 0
     * is enabled with "B". At i = 1 the run is 4, giving "name(1) - name(5)" plus times, and i
     * becomes 5, then 6 after the loop step; day 6 is skipped, and i = 7 reads day 0 as a
     * single-day line.
     */
    private String buildDaysRestrictions(Restaurant restaurant, Context context) {
        StringBuilder message = new StringBuilder();
        if (isRestrictionExists()) {
            // Keys 0 to 6 map each day to its flag and time string; the loop reads them by key,
            // with position 7 read as key 0.
            Map<Integer, Pair<Boolean, String>> restrictions = new TreeMap<>();
            restrictions.put(0, new Pair<>(day0, day0Times));
            restrictions.put(1, new Pair<>(day1, day1Times));
            restrictions.put(2, new Pair<>(day2, day2Times));
            restrictions.put(3, new Pair<>(day3, day3Times));
            restrictions.put(4, new Pair<>(day4, day4Times));
            restrictions.put(5, new Pair<>(day5, day5Times));
            restrictions.put(6, new Pair<>(day6, day6Times));

            DateTime date = DateTime.parse(restaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);
            // Days run 1..7, where 7 stands for day 0 so the week ends with it
            for (int i = 1; i < 8; i++) {
                int key = i == 7 ? 0 : i;
                Pair<Boolean, String> restriction = restrictions.get(key);
                if (restriction.first) {
                    int daysInRow = daysInRowWithSameRestrictions(restrictions, i);
                    List<DateTime> times = Utils.getHours(date, restriction.second);
                    SpannableString days;
                    // A run with no extra days prints only that day's name.
                    if (daysInRow == 0) {
                        String dayStart = Utils.getDayName(context, i == 7 ? 0 : i);
                        days = new SpannableString(dayStart);
                    } else {
                        // Six extra days can only occur from i = 1, when all seven days are
                        // enabled and share one time string, so the all-days text replaces a
                        // range.
                        if (daysInRow == 6) {
                            days = new SpannableString(context.getString(R.string.all_days));
                        } else {
                            String dayStart = Utils.getDayName(context, i == 7 ? 0 : i);
                            // The end position i + daysInRow never exceeds 7, and 7 maps back to
                            // day 0 for its name.
                            int daysNum = i + daysInRow;
                            String dayEnd = Utils.getDayName(context, daysNum == 7 ? 0 : daysNum);
                            days = new SpannableString(String.format("%s - %s", dayStart, dayEnd));
                        }
                    }
                    message.append(days + " ");
                    // A null or empty time list from Utils.getHours is shown as the no-restriction
                    // text instead of formatted times.
                    message.append(CollectionUtils.isEmpty(times) ? context.getString(R.string.no_restriction) : Utils.formatTime(times));
                    message.append("\n");
                    // Skips the days merged into this line, and the loop's own increment then
                    // moves past the run.
                    i += daysInRow;
                }
            }
        }

        return message.toString();
    }

    /**
     * Counts how many positions after current, up to 7 with 7 read as day 0, are enabled and hold
     * a time string equal to current's. It stops at the first day that differs or is disabled and
     * never wraps to position 1, so from current = 7 the result is 0. It does not check current's
     * own flag, and current's time string must be non-null because equals is called on it.
     */
    private int daysInRowWithSameRestrictions(Map<Integer, Pair<Boolean, String>> restrictions, int current) {
        Pair<Boolean, String> first = restrictions.get(current == 7 ? 0 : current);
        String restriction = first.second;
        int result = 0;
        for (int i = current + 1; i < 8; i++) {
            Pair<Boolean, String> next = restrictions.get(i == 7 ? 0 : i);
            String nextRestriction = next.second;
            if (next.first && restriction.equals(nextRestriction)) {
                result++;
            } else {
                return result;
            }
        }

        return result;
    }
}
