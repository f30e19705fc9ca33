/*
 * Decides whether a permission's time windows forbid an action at a given instant. isTimeForbid
 * chooses between the in-range and out-of-range controls using isTimeInRange and isTimeInIgnore.
 * Both convert each item to a RangeTime through one cached GMT+8 formatter and skip invalid items.
 * Each remaining item matches either directly or through its latest recurrence up to now.
 */
package com.gardatia.sandbox.controller.control.time;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.sandbox.controller.utility.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.parameter.Value;

public class RangeTimeHelper {

    private static SimpleDateFormat DATE_FORMAT;

    static {
        Covode.recordClassIndex(191229);
    }

    /**
     * Start and end text are parsed with the shared GMT+8 pattern whatever the item's own zone is.
     * mTz only sets the zone that startDate uses for recurrences.
     */
    public static RangeTime convert(PermissionRangeTime.RangeTimeItem rangeTime) {
        SimpleDateFormat dateFormat = dateFormat();

        long start = TimeUtils.formatToMillis(rangeTime.mStart, dateFormat);
        long end = TimeUtils.formatToMillis(rangeTime.mEnd, dateFormat);
        return new RangeTime(start, end, rangeTime.mTz, rangeTime.mTr);
    }

    public static SimpleDateFormat dateFormat() {
        if (DATE_FORMAT == null) {
            DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // The hour in a string is read as UTC+8 whatever the device's zone is.
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        }

        return DATE_FORMAT;
    }

    /**
     * Only List control evaluates windows, and any other control never forbids. With no windows,
     * the out-of-range control decides alone.
     */
    public static boolean isTimeForbid(PermissionRangeTime permissionRangeTime, long current) {
        if (permissionRangeTime.getControl() != PermissionControl.List) {
            return false;
        }

        List<PermissionRangeTime.RangeTimeItem> timeRanges = permissionRangeTime.getRangeTimes();
        List<PermissionRangeTime.RangeTimeItem> exceptionRanges = permissionRangeTime.getRangeTimesIgnore();
        boolean forbid;
        if (timeRanges.isEmpty()) {
            forbid = permissionRangeTime.getCtrlOut() == PermissionControl.Forbidden;
        } else {
            // Example: with ctrlIn Forbidden and ctrlOut something else, now inside a window and
            // in no ignore window selects ctrlIn, so the result is true. If now also falls in an
            // ignore window, ctrlOut applies and the result is false.
            boolean inRange = isTimeInRange(current, timeRanges);
            forbid = (inRange && !isTimeInIgnore(current, exceptionRanges)
                    ? permissionRangeTime.getCtrlIn()
                    : permissionRangeTime.getCtrlOut()) == PermissionControl.Forbidden;
        }

        return forbid;
    }

    /**
     * Returns true at the first ignore item that covers current, matching it the same way as
     * isTimeInRange.
     */
    public static boolean isTimeInIgnore(long current, List<PermissionRangeTime.RangeTimeItem> timeRanges) {
        DateTime now = new DateTime(current);
        for (PermissionRangeTime.RangeTimeItem rangeTime : timeRanges) {
            RangeTime range = RangeTimeHelper.convert(rangeTime);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a("RangeTimeHelper", "ignore start: " + range.startDate() + ", end: " + range.endDate());
            }

            // Items with a non-positive start, or an end not after start, are logged and skipped
            // instead of being matched.
            if (RangeTimeHelper.validateRange(range)) {
                Recur recur = range.recurrence();
                if (recur == null) {
                    if (TimeUtils.between(current, range.getStart(), range.getEnd())) {
                        return true;
                    }
                } else {
                    DateTime start = range.startDate();
                    long interval = range.getEnd() - range.getStart();
                    DateList occurrences = recur.getDates(start, start, now, Value.DATE_TIME);
                    if (now.equals(start)) {
                        occurrences.add(now);
                    }

                    if (!occurrences.isEmpty()) {
                        //使用最新一个，如果还没到结束，那么肯定还没结束
                        Date latest = occurrences.get(occurrences.size() - 1);
                        Date until = recur.getUntil();
                        long latestStart = latest.getTime();
                        long latestEnd = latestStart + interval;
                        if (until != null) {
                            // Once the rule's end is at or before now, this item is skipped and
                            // later items are still examined.
                            if (until.getTime() <= current) {
                                continue;
                            } else if (TimeUtils.between(current, latestStart, latestEnd)) {
                                return true;
                            }
                        } else if (TimeUtils.between(current, latestStart, latestEnd)) {
                            return true;
                        }
                    }
                }
            } else {
                UUSandboxLog.a("RangeTimeHelper", "skip the wrong range: " + range.startDate() + ", end: " + range.endDate());
            }
        }
        return false;
    }

    /**
     * Returns true at the first valid item whose window, or latest recurrence window, covers
     * current. An empty list yields false.
     */
    public static boolean isTimeInRange(long current, List<PermissionRangeTime.RangeTimeItem> timeRanges) {
        DateTime now = new DateTime(current);
        for (PermissionRangeTime.RangeTimeItem rangeTime : timeRanges) {
            RangeTime range = RangeTimeHelper.convert(rangeTime);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a("RangeTimeHelper", "rangeTime start: " + range.startDate() + ", end: " + range.endDate());
            }

            if (RangeTimeHelper.validateRange(range)) {
                Recur recur = range.recurrence();
                if (recur == null) {
                    if (TimeUtils.between(current, range.getStart(), range.getEnd())) {
                        return true;
                    }
                } else {
                    DateTime start = range.startDate();
                    // Each occurrence reuses the base window's length. Start 09:00, end 17:00 and
                    // a daily rule give an interval of 8 hours, so at 10:00 on a later day the
                    // latest occurrence runs from 09:00 to 17:00 and covers now.
                    long interval = range.getEnd() - range.getStart();
                    // Seeded at start and bounded by now, so the list holds occurrences up to the
                    // current instant. Its last entry is the only one tested.
                    DateList occurrences = recur.getDates(start, start, now, Value.DATE_TIME);
                    // Adds now when current falls exactly on the seed, so the first occurrence is
                    // still found at that instant.
                    if (now.equals(start)) {
                        occurrences.add(now);
                    }

                    if (!occurrences.isEmpty()) {
                        //使用最新一个，如果还没到结束，那么肯定还没结束
                        Date latest = occurrences.get(occurrences.size() - 1);
                        Date until = recur.getUntil();
                        long latestStart = latest.getTime();
                        long latestEnd = latestStart + interval;
                        if (until != null) {
                            // An expired rule end skips only this item here too.
                            if (until.getTime() <= current) {
                                continue;
                            } else if (TimeUtils.between(current, latestStart, latestEnd)) {
                                return true;
                            }
                        } else if (TimeUtils.between(current, latestStart, latestEnd)) {
                            return true;
                        }
                    }
                }
            } else {
                UUSandboxLog.a("RangeTimeHelper", "skip the wrong range: " + range.startDate() + ", end: " + range.endDate());
            }
        }
        return false;
    }

    /**
     * Rejects null, a start of zero or below, and an end not strictly after start, so zero-length
     * windows never match.
     */
    public static boolean validateRange(RangeTime range) {
        return range != null && range.getStart() > 0 && (range.getEnd() > range.getStart());
    }
}
