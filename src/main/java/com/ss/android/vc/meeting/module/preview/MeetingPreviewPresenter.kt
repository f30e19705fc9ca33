package com.ss.android.vc.meeting.module.preview

/** A preview page's presenter, with the view contracts of the preview pages. */
interface MeetingPreviewPresenter {
    /** A view that joins a meeting; its listener hears the user's actions. */
    interface JoinMeetingView<L : JoinMeetingView.JoinMeetingViewListener> {
        interface JoinMeetingViewListener
    }

    /** A view that previews a meeting before it is joined. */
    interface MeetingPreviewView<L : MeetingPreviewView.MeetingPreviewViewListener> {
        interface MeetingPreviewViewListener
    }
}
