/*
 * Implements the participant-management report listener by forwarding every call to the static
 * MeetingEventReporter method of the same name, with the arguments unchanged and in the same
 * order, so the class keeps no state and needs no call order.
 */
package com.ss.android.vc.meeting.module.meetingdialog.participantmanage;

import com.bytedance.covode.number.Covode;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.statistics.event.MeetingEventReporter;

public class ParticipantTracker implements ParticipantReportListener {
    static {
        Covode.recordClassIndex(174581);
    }

    @Override
    public void trackAction(String action, String source, VideoChat videoChat) {
        MeetingEventReporter.trackAction(action, source, videoChat);
    }

    @Override
    public void trackActionWithFlag(String action, String source, boolean flag, VideoChat videoChat) {
        MeetingEventReporter.trackActionWithFlag(action, source, flag, videoChat);
    }

    @Override
    public void trackActionByFlag(boolean flag, String action, String source, VideoChat videoChat) {
        MeetingEventReporter.trackActionByFlag(flag, action, source, videoChat);
    }

    @Override
    public void trackStatus(String action, String source, VideoChat videoChat) {
        MeetingEventReporter.trackStatus(action, source, videoChat);
    }

    @Override
    public void trackStatusByFlag(boolean flag, String action, String source, VideoChat videoChat) {
        MeetingEventReporter.trackStatusByFlag(flag, action, source, videoChat);
    }

    @Override
    public void trackToggle(String action, String source, VideoChat videoChat) {
        MeetingEventReporter.trackToggle(action, source, videoChat);
    }

    @Override
    public void trackToggleByFlag(boolean flag, String action, String source, VideoChat videoChat) {
        MeetingEventReporter.trackToggleByFlag(flag, action, source, videoChat);
    }

    @Override
    public void trackClick(String action, String source, VideoChat videoChat) {
        MeetingEventReporter.trackClick(action, source, videoChat);
    }
}
