package com.bytedance.ee.bear.list.folder.complaint;

import io.reactivex.Flowable;

/** Reports a document to the platform's review. */
public interface SendComplaintApi {
    Flowable<SendComplaintResult> sendComplaint();
}
