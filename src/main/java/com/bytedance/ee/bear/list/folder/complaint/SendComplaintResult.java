/*
 * Holds the complaint id returned for a sent complaint; the id stays 0 until setComplaintId is
 * called.
 */
package com.bytedance.ee.bear.list.folder.complaint;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.NetService;

public class SendComplaintResult extends NetService.Result {

    private int complaintId;

    static {
        Covode.recordClassIndex(21742);
    }

    public int getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(int complaintId) {
        this.complaintId = complaintId;
    }
}
