package com.bytedance.ee.bear.list.folder.complaint;

/** Reaches the complaint model, whose constructor is package-private. */
public final class SendComplaintTestAccess {
    private SendComplaintTestAccess() {
    }

    public static SendComplaintResult send(String token, int type) {
        return new SendComplaintModel(token, type).sendComplaint().blockingFirst();
    }
}
