/*
 * Response whose data is a list of PushMsgBean, with a toString that gives a compact one-line
 * summary of each message.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

public class PushMsgListBean extends BaseResponseBean {

    private List<PushMsgBean> data;

    static {
        Covode.recordClassIndex(190541);
    }

    public List<PushMsgBean> getData() {
        return data;
    }

    public void setData(List<PushMsgBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // With data set, each entry becomes one bracketed group and entries are joined with no
        // separator. For example, one message with seqNo 5, ids 1 and 2 and code "A" gives
        // "[seqNo:5 sessionItemId:1 messageItemId:2 Msg.code:A]". An empty list yields "". Every
        // entry and its msg must be non-null, because getMsg().getCode() is called directly.
        if (data != null) {
            StringBuilder msg = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                PushMsgBean pushMsgBean = data.get(i);
                msg.append("[")
                        .append("seqNo:").append(pushMsgBean.getSeqNo())
                        .append(" sessionItemId:").append(pushMsgBean.getSessionItemId())
                        .append(" messageItemId:").append(pushMsgBean.getMessageItemId())
                        .append(" Msg.code:").append(pushMsgBean.getMsg().getCode())
                        .append("]");
            }
            return msg.toString();
        }

        // Only a null data list falls back to the inherited toString.
        return super.toString();
    }
}
