/*
 * Holds one time window as start and end epoch milliseconds, plus an optional zone id and
 * recurrence-rule text, all changeable through setters. RangeTimeHelper builds it from a
 * permission item and checks its start and end. It then uses startDate as the seed and recurrence
 * to expand repeats, and each occurrence takes the length of the base window.
 */
package com.gardatia.sandbox.controller.control.time;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.TimeZoneRegistryFactory;

public class RangeTime {
    private long start;
    private long end;
    private String timeZone;
    private String rrule;

    static {
        Covode.recordClassIndex(191228);
    }

    public RangeTime(long start, long end, String timeZone, String rrule) {
        this.start = start;
        this.end = end;
        this.timeZone = timeZone;
        this.rrule = rrule;
    }

    /**
     * Length in milliseconds. It is negative when end comes before start, and validateRange
     * rejects such a range.
     */
    public long duration() {
        return end - start;
    }

    public DateTime endDate() {
        return new DateTime(end);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(obj instanceof RangeTime)) {
            return false;
        }

        RangeTime another = (RangeTime) obj;
        // TextUtils.equals counts two nulls as equal, so ranges with no zone or no rule can still
        // match.
        return another.start == start
                && another.end == end
                && TextUtils.equals(timeZone, another.timeZone)
                && TextUtils.equals(rrule, another.rrule);
    }

    public long getEnd() {
        return end;
    }

    public String getRRule() {
        return rrule;
    }

    public long getStart() {
        return start;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Parses the rule text again on every call. It yields null when the text is null or empty or
     * when the parser throws, and callers then treat the range as a single window that does not
     * repeat.
     */
    public Recur recurrence() {
        if (!TextUtils.isEmpty(rrule)) {
            try {
                return new Recur(rrule);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setRRule(String rrule) {
        this.rrule = rrule;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public DateTime startDate() {
        DateTime date = new DateTime(start);
        // Recurrences are reckoned in this date's zone; a null, empty or unknown zone keeps the device's.
        if (!TextUtils.isEmpty(timeZone)) {
            date.setTimeZone(TimeZoneRegistryFactory.getInstance().createRegistry().getTimeZone(timeZone));
        }
        return date;
    }
}
