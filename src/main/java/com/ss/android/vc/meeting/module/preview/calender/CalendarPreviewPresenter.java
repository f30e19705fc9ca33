/*
 * Declares the view contracts for previewing a calendar meeting. JoinPreviewView receives the
 * outcome of a join attempt as a join entity, a calendar group meeting entity or an error.
 * CalendarPreviewView exposes the meeting id, toggles the join control and takes callbacks for
 * group meeting loading and failure. The outer class adds nothing beyond these nested types and
 * the MeetingPreviewPresenter it implements.
 */
package com.ss.android.vc.meeting.module.preview.calender;

import com.bytedance.covode.number.Covode;
import com.ss.android.vc.entity.response.JoinCalendarGroupMeetingEntity;
import com.ss.android.vc.entity.response.JoinMeetingEntity;
import com.ss.android.vc.meeting.module.preview.MeetingPreviewPresenter;
import com.ss.android.vc.net.callback.Callback2;
import com.ss.android.vc.net.callback.ErrorEntity;

public class CalendarPreviewPresenter implements MeetingPreviewPresenter {
    static {
        Covode.recordClassIndex(176011);
    }

    public interface JoinPreviewView extends MeetingPreviewPresenter.JoinMeetingView<JoinPreviewView.JoinPreviewViewListener> {
        /**
         * Interfaces cannot hold static blocks, so the Covode index call runs through this field's
         * initializer, which executes when the interface is initialized; the same pattern repeats
         * in each nested interface here.
         */
        boolean coverageRecorded = recordCoverage();

        static boolean recordCoverage() {
            Covode.recordClassIndex(176014);
            return true;
        }

        interface JoinPreviewViewListener extends MeetingPreviewPresenter.JoinMeetingView.JoinMeetingViewListener {
            boolean coverageRecorded = recordCoverage();

            static boolean recordCoverage() {
                Covode.recordClassIndex(176015);
                return true;
            }
        }

        void showJoinMeeting(JoinMeetingEntity joinMeetingEntity);
        void showCalendarGroupMeeting(JoinCalendarGroupMeetingEntity calendarGroupMeetingEntity);
        void showJoinError(ErrorEntity joinMeetingFailEntity);
    }

    interface CalendarPreviewView extends MeetingPreviewPresenter.MeetingPreviewView<CalendarPreviewView.CalendarPreviewViewListener> {
        boolean coverageRecorded = recordCoverage();

        static boolean recordCoverage() {
            Covode.recordClassIndex(176012);
            return true;
        }

        String getMeetingId();
        void setJoinEnabled(boolean enable);
        /**
         * The loaded callback is typed to JoinCalendarGroupMeetingEntity, while the error callback
         * below takes a raw Callback2 with no declared value type.
         */
        void onCalendarGroupMeetingLoaded(Callback2<JoinCalendarGroupMeetingEntity> entityCallback2);
        void onCalendarGroupMeetingError(Callback2 errorCallback);

        interface CalendarPreviewViewListener extends MeetingPreviewPresenter.MeetingPreviewView.MeetingPreviewViewListener {
            boolean coverageRecorded = recordCoverage();

            static boolean recordCoverage() {
                Covode.recordClassIndex(176013);
                return true;
            }
        }
    }
}
