/*
 * One pushed message: a sequence number, session and message item ids, and a nested Msg with a
 * code, a description and a list of package names. It does not extend BaseResponseBean, and
 * PushMsgListBean keeps a list of these as its data. toString on both classes prints every field
 * for logging, and the outer one delegates to Msg.toString for the msg part.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;

public class PushMsgBean {

    private long seqNo;
    private long sessionItemId;
    private long messageItemId;
    private Msg msg;

    static {
        Covode.recordClassIndex(190539);
    }

    public long getMessageItemId() {
        return messageItemId;
    }

    public Msg getMsg() {
        return msg;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public long getSessionItemId() {
        return sessionItemId;
    }

    public void setMessageItemId(long messageItemId) {
        this.messageItemId = messageItemId;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public void setSessionItemId(long sessionItemId) {
        this.sessionItemId = sessionItemId;
    }

    @Override
    public String toString() {
        // String concatenation prints a null msg as "msg=null" rather than throwing.
        return "PushMsgBean{" +
                "seqNo=" + seqNo +
                ", sessionItemId=" + sessionItemId +
                ", messageItemId=" + messageItemId +
                ", msg=" + msg +
                '}';
    }

    public static class Msg {

        private String code;
        private String des;
        /**
         * Declared as ArrayList rather than List, so setPkg accepts only an ArrayList.
         * Msg.toString prints it in ArrayList's bracketed form, for example pkg=[a, b].
         */
        private ArrayList<String> pkg;

        static {
            Covode.recordClassIndex(190540);
        }

        public String getCode() {
            return code;
        }

        public String getDes() {
            return des;
        }

        public ArrayList<String> getPkg() {
            return pkg;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setPkg(ArrayList<String> pkg) {
            this.pkg = pkg;
        }

        @Override
        public String toString() {
            return "Msg{" +
                    "code='" + code + '\'' +
                    ", des='" + des + '\'' +
                    ", pkg=" + pkg +
                    '}';
        }
    }
}
