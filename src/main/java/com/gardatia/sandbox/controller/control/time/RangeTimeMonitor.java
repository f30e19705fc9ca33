/*
 * Enforces time-window rules per package. Each package whose Range_Time permission has List
 * control is checked against its allowed ranges and its ignore ranges. It is stopped at once when
 * the control for its current state is Forbidden, and it gets a delayed handler message for its
 * nearest upcoming boundary. Permissions are reloaded in bulk on creation, login and time-base
 * changes, and refreshed per package on permission events after a 2-second debounce. All
 * scheduling runs on a handler bound to the looper of the thread that calls onCreate. When a
 * boundary message fires, the app is recorded (and stopped if controlled), and its schedule is
 * recomputed from the remote time base.
 */
package com.gardatia.sandbox.controller.control.time;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.ClientApi;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.LoginEvent;
import com.gardatia.sandbox.controller.control.action.PermissionEvent;
import com.gardatia.sandbox.controller.control.action.TimeChangedEvent;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.utility.TimeUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.parameter.Value;

/**
 * Reacts to LoginEvent, PermissionEvent and TimeChangedEvent once onCreate has registered it with
 * the action manager.
 */
public class RangeTimeMonitor extends ActionObserver {

    static final String TAG = "RangeTimeMonitor";
    /**
     * Used to stop apps and to write behavior records.
     */
    private final Context context;
    /**
     * Package name to its Range_Time permission. Bulk loads keep only List-controlled entries, but
     * per-package updates store whatever the strategy returns, so resetApp re-checks the control.
     */
    private final ConcurrentMap<String, PermissionRangeTime> permissions = new ConcurrentHashMap<>();
    /**
     * Created in onCreate; every method that posts or removes messages needs it to be set first.
     */
    public RangeTimeHandler handler;

    public RangeTimeMonitor(Context context, ActionManager actionManager) {
        super(actionManager);
        this.context = context;
    }

    /**
     * Collects the earliest boundary found while scanning all ranges. Long.MAX_VALUE means none
     * was found, action 0 marks a range start, 1 marks a range end, and ignore marks that the
     * boundary came from the ignore list.
     */
    private static class Recent {
        public long time = Long.MAX_VALUE;
        public int action = -1;
        public boolean ignore;
        /**
         * Replaces the record only for a strictly earlier time and returns whether it did, so on a
         * tie the first range scanned wins.
         */
        public boolean update(long time, int action, boolean ignore) {
            if (this.time > time) {
                this.time = time;
                this.action = action;
                this.ignore = ignore;
                return true;
            }
            return false;
        }
    }

    // Returns the first key equals to the specified pkg.
    private String getKeyObject(String pkg) {
        // Handler matches a message's obj by reference, not by equals. Messages therefore carry
        // the map's own key instance, so removeRangeMessage, which looks the key up the same way,
        // finds the messages that sendRangeMessage queued.
        for(String key : permissions.keySet()) {
            if (key.equals(pkg))
                return key;
        }
        return null;
    }

    /**
     * Schedules a re-evaluation only when the permission is new or differs from the stored one. An
     * equal permission causes no work.
     */
    private void handleChange(String pkg, PermissionRangeTime oldPermission,
                              PermissionRangeTime newPermission) {
        if (oldPermission == null || !oldPermission.equals(newPermission)) {
            // removed, or it's not supported by strategy.
            if (newPermission == null)
                return;

            // Debounces the re-evaluation: a change queued at t=0 and another at t=1s collapse
            // into one message firing at t=3s.
            if (handler.hasMessages(MSG_RANGE_PERMISSION_CHANGE, pkg))
                handler.removeMessages(MSG_RANGE_PERMISSION_CHANGE, pkg);

            Message message = Message.obtain();
            message.what = MSG_RANGE_PERMISSION_CHANGE;
            message.obj = pkg;
            handler.sendMessageDelayed(message, 2000L);
        }
    }

    /**
     * Called from the event observer. It stores the new permission before handleChange compares
     * it, so the old value must be read first, as done here.
     */
    private void handlePermissionChange(final String pkg) {
        //收到最新权限后一次性获取所有权限列表
        final SandboxPermission sandboxPermission = ControllerContext.getCtrl().getPermission(pkg);
        // An empty permission set leaves the stored entry and any pending schedule untouched.
        if (sandboxPermission.isEmpty())
            return;
        PermissionRangeTime newPermission = (PermissionRangeTime) sandboxPermission.getPermission(PermissionType.Range_Time);
        PermissionRangeTime oldPermission = permissions.get(pkg);
        if (newPermission != null) {
            // A null Range_Time permission is not stored, so the previous entry remains in the
            // map.
            permissions.put(pkg, newPermission);
        }
        handleChange(pkg, oldPermission, newPermission);
    }

    /**
     * Synchronized because it is reached from onCreate and from event callbacks, and the
     * clear-then-fill must not interleave.
     */
    private synchronized void initRangeTime() {
        if (UUSandboxLog.DEBUG){
            UUSandboxLog.a(TAG, "RangeTimeMonitor initRangeTime() is called.");
        }
        // Clearing first drops packages that no longer have a List-controlled Range_Time
        // permission, so kickoff will not schedule them.
        permissions.clear();

        Map<String, PermissionRangeTime> rangeMap = StrategyRepo.getPermissionMap(
                PermissionType.Range_Time,
                new PermissionBase.IPredicate<PermissionRangeTime>() {
                    @Override
                    public boolean apply(PermissionRangeTime content) {
                        // check if filter out
                        return content.getControl() == PermissionControl.List;
                    }
                });
        permissions.putAll(rangeMap);

        // Scheduling is posted so it runs on the handler's thread after the map is refilled, even
        // when this is called from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                kickoff();
            }
        });
    }

    /**
     * Runs after a boundary message fires. The 2-second delay means "now" lies past the boundary
     * that just fired when the schedule is recomputed.
     */
    private void reSchedule(final String pkg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long now = TimeUtils.getRemoteTimeBase();
                resetApp(pkg, now);
            }
        };

        handler.postDelayed(runnable, 2000L);
    }


    /**
     * Without an object argument these removals cover every package. Pending permission-change
     * messages are kept.
     */
    private void removeAllRangeMessage() {
        if (handler.hasMessages(MSG_RANGE_ALLOWED)) {
            handler.removeMessages(MSG_RANGE_ALLOWED);
        }
        if (handler.hasMessages(MSG_RANGE_CONTROLED)) {
            handler.removeMessages(MSG_RANGE_CONTROLED);
        }
    }

    /**
     * Decides whether now falls inside any allowed range and inside any ignore range, and applies
     * the current control. It then finds the earliest future boundary across all ranges and queues
     * at most one message for it.
     */
    private void scheduleApp(final String pkg, PermissionRangeTime permission, long now) {
        Recent recent = new Recent();
        DateTime current = new DateTime(now);

        List<PermissionRangeTime.RangeTimeItem> rangeTimes = permission.getRangeTimes();
        List<PermissionRangeTime.RangeTimeItem> rangeIgnore = permission.getRangeTimesIgnore();
        UUSandboxLog.a(TAG, "start scheduleApp(): " + pkg
                + ", rangeTimes's size: " + rangeTimes.size()
                + "\trangeIgnore's size: " + rangeIgnore.size());
        // True when now falls inside at least one valid allowed range.
        boolean inRange = false;
        //loop rangeTimes
        period:
        for (PermissionRangeTime.RangeTimeItem rangeTimeItem : rangeTimes) {
            RangeTime rangeTime = RangeTimeHelper.convert(rangeTimeItem);
            UUSandboxLog.a(TAG, "Loop rangeTimes, start: " + rangeTime.startDate() + ", end: " + rangeTime.endDate());
            if (!RangeTimeHelper.validateRange(rangeTime)) {
                UUSandboxLog.a(TAG, "skip the wrong range: "
                        + rangeTime.startDate() + ", end: " + rangeTime.endDate());
                continue;
            }

            Recur rec = rangeTime.recurrence();

            if (null == rec) {
                // One-off range: inside it, the next boundary is its end (action 1). Before it,
                // the next boundary is its start (action 0). Once past it, it contributes nothing.
                if (TimeUtils.between(now, rangeTime.getStart(), rangeTime.getEnd())) {
                    recent.update(rangeTime.getEnd(), 1, false);
                    inRange = true;
                    continue period;
                }
                if (now < rangeTime.getStart())
                    recent.update(rangeTime.getStart(), 0, false);
                continue;
            }

            DateTime rangeStartDate = rangeTime.startDate();
            // Occurrence starts from the range's first start up to now, seeded at that first
            // start.
            DateList dates = rec.getDates(rangeStartDate, rangeStartDate, current, Value.DATE_TIME);
            if (rangeStartDate.equals(current)) {
                //current time is also scheduled, but rec will not calculate the equal one in dates,
                //so manually add current in dates.
                dates.add(current);
            }
            Date untilDate = rec.getUntil();
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a(TAG, "recur dates size: " + dates.size());
                UUSandboxLog.a(TAG, "until date:" + (untilDate == null ? "NULL" : RangeTimeHelper.dateFormat().format(untilDate)));
            }
            // A recurring range records its next start after now, so a later occurrence switches
            // to the in control.
            Date nextStart = rec.getNextDate(rangeStartDate, current);
            if (null != nextStart)
                recent.update(nextStart.getTime(), 0, false);
            // While now lies inside its latest occurrence, that occurrence's end is also recorded.
            if (!dates.isEmpty()) {
                // The last element is taken as the latest occurrence start at or before now. Only
                // that occurrence decides whether now is in range.
                DateTime dt = (DateTime) dates.get(dates.size() - 1);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, "recur last start before now: " + RangeTimeHelper.dateFormat().format(dt));
                }
                long until = -1;

                if (null != untilDate) {
                    until = untilDate.getTime();
                    UUSandboxLog.a(TAG, "doStart - UNTIL time stamp: " + until);
                    // Once the recurrence's UNTIL has passed, the in-range test and the end
                    // boundaries are skipped for this range.
                    if (until < now) {
                        UUSandboxLog.a(TAG, "doStart - current time isMoreThanUntil");
                        continue;
                    }
                }

                long start = dt.getTime();
                long end = start + rangeTime.duration();
                // Example: daily at 09:00 for 2 hours, now 10:00. The latest start is today 09:00,
                // so the range covers 09:00–11:00 and contains now. The loop records 11:00 (action
                // 1), which beats tomorrow's 09:00 start already recorded.
                if (TimeUtils.between(now, start, end)) {
                    // Walks back through older occurrences in case overlapping ones end earlier
                    // but still after now. Occurrences already ended are skipped without stopping.
                    for (int i = dates.size() - 1; i >= 0; --i) {
                        DateTime time = (DateTime) dates.get(i);
                        start = time.getTime();
                        end = start + rangeTime.duration();
                        // When UNTIL falls inside this occurrence, the boundary is clipped to
                        // UNTIL. With UNTIL 10:30 in the example above, 10:30 is recorded instead
                        // of 11:00.
                        boolean isMoreThanUntil = until == -1 ? false :
                                TimeUtils.between(until, start, end);
                        if (end > now) {
                            long tilEnd = end;
                            if (isMoreThanUntil)
                                tilEnd = until;
                            if (!recent.update(tilEnd, 1, false))
                                break;//stop once an earlier time is already recorded.
                        }
                    }
                    inRange = true;
                }
            }
        }

        // True when now falls inside at least one valid ignore range. Ignore ranges are scanned
        // exactly like allowed ranges, but their boundaries are recorded with ignore set.
        boolean isIgnore = false;
        //loop range_time_ignore
        period:
        for (PermissionRangeTime.RangeTimeItem ignoreItem : rangeIgnore) {
            RangeTime ignoreRangeTime = RangeTimeHelper.convert(ignoreItem);
            UUSandboxLog.a(TAG, "Loop rangeIgnore, start: " + ignoreRangeTime.startDate() + ", end: " + ignoreRangeTime.endDate());
            if (!RangeTimeHelper.validateRange(ignoreRangeTime)) {
                UUSandboxLog.a(TAG, "skip the wrong range: "
                        + ignoreRangeTime.startDate() + ", end: " + ignoreRangeTime.endDate());
                continue;
            }

            Recur rec = ignoreRangeTime.recurrence();
            if (null == rec) {
                /*
                 * ignore range logic is calculated the same as for rangetime
                 */
                if (TimeUtils.between(now, ignoreRangeTime.getStart(), ignoreRangeTime.getEnd())) {
                    // The end of an ignore range is recorded as action 1, which the scheduling
                    // below maps to the out-of-range control.
                    recent.update(ignoreRangeTime.getEnd(), 1, true);
                    isIgnore = true;
                    continue period;
                }
                if (now < ignoreRangeTime.getStart())
                    recent.update(ignoreRangeTime.getStart(), 0, true);
                continue;
            }

            DateTime rangeStartDate = ignoreRangeTime.startDate();
            DateList dates = rec.getDates(rangeStartDate, rangeStartDate, current, Value.DATE_TIME);
            if (rangeStartDate.equals(current)) {
                dates.add(current); /* current is not included in the calculated dates */
            }
            Date untilDate = rec.getUntil();
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a(TAG, "recur dates size: " + dates.size());
                UUSandboxLog.a(TAG, "until date:" + (untilDate == null ? "NULL" : RangeTimeHelper.dateFormat().format(untilDate)));
            }
            Date nextStart = rec.getNextDate(rangeStartDate, current);
            if (null != nextStart)
                recent.update(nextStart.getTime(), 0, true);
            if (!dates.isEmpty()) {
                DateTime dt = (DateTime) dates.get(dates.size() - 1);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, "recur last start before now: " + RangeTimeHelper.dateFormat().format(dt));
                }
                long until = -1;

                if (null != untilDate) {
                    until = untilDate.getTime();
                    UUSandboxLog.a(TAG, "doStart - UNTIL time stamp: " + until);
                    if (until < now) {
                        UUSandboxLog.a(TAG, "doStart - current time isMoreThanUntil");
                        continue;
                    }
                }

                long start = dt.getTime();
                long end = start + ignoreRangeTime.duration();
                if (TimeUtils.between(now, start, end)) {
                    for (int i = dates.size() - 1; i >= 0; --i) {
                        DateTime time = (DateTime) dates.get(i);
                        start = time.getTime();
                        end = start + ignoreRangeTime.duration();
                        boolean isMoreThanUntil = until == -1 ? false :
                                TimeUtils.between(until, start, end);
                        if (end > now) {
                            long tilEnd = end;
                            if (isMoreThanUntil)
                                tilEnd = until;
                            if (!recent.update(tilEnd, 1, true))
                                break; //stop once an earlier time is already recorded.
                        }
                    }
                    isIgnore = true;
                }
            }
        }

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a(TAG, "Check current time: inRange: " + (inRange ? "true":"false")
                    + "\tinIgnore: " + (isIgnore ? "true":"false"));
        }

        // The in-range control applies only when now is inside an allowed range and outside every
        // ignore range. Otherwise the out-of-range control applies. Either one being Forbidden
        // stops the app now.
        if ((inRange && !isIgnore ?
                permission.getCtrlIn() : permission.getCtrlOut()) == PermissionControl.Forbidden) {
            boolean result = SandboxAppManager.stopApp(context, pkg, "range_time_forbid");
            if (UUSandboxLog.DEBUG){
                UUSandboxLog.a(TAG, pkg + ": isRunning");
                UUSandboxLog.a(TAG, "Current Time: stopApp: result:" + (result ? "true" : "false"));
            }
            AppBehaviorCollector.addRecord(
                    context,pkg, PermissionType.Range_Time,
                    GroupSubControl.EGroupSub_RangeTime, PermissionControl.Forbidden);
        }

        // Long.MAX_VALUE means no future boundary was found, so nothing is queued and the package
        // is not re-evaluated until another event.
        if (recent.time < Long.MAX_VALUE) {
            // Non-negative in practice, since recorded times are future starts, or ends at or
            // after now.
            long delay = recent.time - now;
            PermissionControl control = null;
            // Chooses the control that will apply after the boundary. A start of an allowed range
            // brings ctrlIn. A start of an ignore range brings ctrlOut. Any end, allowed or
            // ignore, brings ctrlOut.
            if (recent.action == 0) {
                if (!recent.ignore)
                    control = permission.getCtrlIn();
                else
                    control = permission.getCtrlOut();
            }
            else if (recent.action == 1) {
                control = permission.getCtrlOut();
            }

            if (null != control) {
                int which;
                // A Forbidden control queues MSG_RANGE_CONTROLED, which stops the app when it
                // fires. Any other non-null control queues MSG_RANGE_ALLOWED, which only records
                // and reschedules.
                if (control == PermissionControl.Forbidden) {
                    which = MSG_RANGE_CONTROLED;
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.a(TAG, "schedule " + pkg + " to "
                                + new DateTime(recent.time).toString() + " as controlled");
                    }
                } else {
                    which = MSG_RANGE_ALLOWED;
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.a(TAG, "schedule " + pkg + " to "
                                + new DateTime(recent.time).toString() + " as allowed");
                    }
                }
                sendRangeMessage(pkg, which, delay);
            }
        }
    }

    /**
     * Message "what" codes for the handler. These are distinct from the 0/1 action codes in
     * Recent.
     */
    private static final int MSG_RANGE_CONTROLED = 0;
    private static final int MSG_RANGE_ALLOWED = 1;
    private static final int MSG_RANGE_PERMISSION_CHANGE = 2;

    /**
     * Packages missing from the map get no message, so a package dropped by a reload is not
     * rescheduled through this path.
     */
    private void sendRangeMessage(String pkg, int what, long delay) {
        String key = getKeyObject(pkg);
        if (key != null) {
            Message message = Message.obtain();
            message.obj = key;
            message.what = what;
            handler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Entering an allowed state needs no stop. It records the Allow behavior and then recomputes
     * the next boundary.
     */
    public void handleTimeRangeAllowed(String pkg){
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a(TAG, "teh app enter time range: " + pkg);
        }
        AppBehaviorCollector.addRecord(
                context,pkg, PermissionType.Range_Time,
                GroupSubControl.EGroupSub_RangeTime, PermissionControl.Allow);

        reSchedule(pkg);
    }

    /**
     * Stops the app with the application context from AppEnv, records the Forbidden behavior, and
     * then recomputes the next boundary.
     */
    public void handleTimeRangeControlled(String pkg){
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a(TAG, "teh app leave time range: " + pkg);
        }
        SandboxAppManager.stopApp(AppEnv.getContext(), pkg, "teh_app_leave_time_range");
        AppBehaviorCollector.addRecord(
                context,pkg, PermissionType.Range_Time,
                GroupSubControl.EGroupSub_RangeTime, PermissionControl.Forbidden);
        reSchedule(pkg);
    }

    /**
     * Clears this package's pending boundary messages before it is re-evaluated, so an outdated
     * schedule cannot fire beside the new one.
     */
    public void removeRangeMessage(String pkg) {
        String key = getKeyObject(pkg);
        if (key != null) {
            if (handler.hasMessages(MSG_RANGE_ALLOWED, key)) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, "removeRangeMessage: find allowed scheduled for "
                            + key);
                }
                handler.removeMessages(MSG_RANGE_ALLOWED, key);
            }
            if (handler.hasMessages(MSG_RANGE_CONTROLED, key)) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, "removeRangeMessage: find controlled scheduled for "
                            + key);
                }
                handler.removeMessages(MSG_RANGE_CONTROLED, key);
            }
        }
    }

    /**
     * Only List-controlled permissions are scheduled. Missing entries and any other control, Allow
     * included, return without doing anything.
     */
    public void resetApp(String pkg, long now) {
        PermissionRangeTime permission = permissions.get(pkg);
        if (permission == null)
            return;
        if (permission.getControl() == PermissionControl.Allow)
            return;
        if (permission.getControl() != PermissionControl.List)
            return;
        else
            scheduleApp(pkg, permission, now);
    }

    /**
     * Full re-evaluation: pending boundary messages for all packages are dropped first, so
     * scheduling every package again does not queue duplicates.
     */
    public void kickoff() {
        removeAllRangeMessage();

        // The remote time base, not the device clock, decides range membership and the delays.
        long now = TimeUtils.getRemoteTimeBase();
        TimeUtils.logTime("current time: ", now);
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a(TAG, "kickoff: " + permissions.size());
        }
        String pkg;
        // The ConcurrentHashMap key iterator tolerates concurrent puts from permission events
        // without throwing.
        final Iterator<String> apps = permissions.keySet().iterator();
        while (apps.hasNext()) {
            pkg = apps.next();
            resetApp(pkg, now);
        }
    }

    /**
     * The order matters here. The handler must exist before initRangeTime posts to it and before
     * any registered event can reach it.
     */
    @Override
    public void onCreate(Handler dispatcher) {
        super.onCreate(dispatcher);
        startRequestBaseTime();
        // Binds to the calling thread's looper, so onCreate must run on a thread that has one. All
        // messages and posted work run there.
        handler = new RangeTimeHandler(Looper.myLooper());
        initRangeTime();

        this.actionManager.register(LoginEvent.class, this);
        this.actionManager.register(PermissionEvent.class, this);
        this.actionManager.register(TimeChangedEvent.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on the event type. Permission events refresh one package, while a login or a
     * time-base change reloads and reschedules everything.
     */
    @Override
    public void update(ActionObservable observable, Object data) {
        if (observable instanceof PermissionEvent) {
            handlePermissionChange(((PermissionEvent.PermissionAction) data).getPerms().getPkgName());
        } else if (observable instanceof LoginEvent) {
            // A logout event does nothing here, so existing schedules stay in place.
            if (((LoginEvent.LoginAction) data).isLogin())
                initRangeTime();
        } else if (observable instanceof TimeChangedEvent) {
            UUSandboxLog.a(TAG, "#### updated by TimeBaseChangedReceiver.");
            initRangeTime();
        }
    }

    /**
     * Runs all boundary and permission-change work on one thread, so scheduleApp and the message
     * handlers never run concurrently with each other.
     */
    private class RangeTimeHandler extends Handler {

        public RangeTimeHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            final String pkg;
            switch (msg.what) {
                case MSG_RANGE_CONTROLED:
                    handleTimeRangeControlled((String)msg.obj);
                    break;
                case MSG_RANGE_ALLOWED:
                    handleTimeRangeAllowed((String)msg.obj);
                    break;
                // The debounced permission change drops the package's pending boundary messages,
                // then re-evaluates it with a fresh time on a later turn of the same looper.
                case MSG_RANGE_PERMISSION_CHANGE:
                    pkg = (String) msg.obj;
                    removeRangeMessage(pkg);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            long now = TimeUtils.getRemoteTimeBase();
                            resetApp(pkg, now);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 1. 获取基准时间
     * 2. 同步校准本地基准时间
     */
    private void startRequestBaseTime() {
        // Runs on the scheduler's background thread. onCreate continues without waiting for it to
        // finish.
        Scheduler2.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                ClientApi.adjustTime(AppEnv.getContext());
            }
        });
    }
}
