/*
 * Response wrapper with an int code, a message and a nested Data payload holding mpc, mpl and a
 * user list. code and msg have setters, but data has none. It is a public field, so it is filled
 * by direct assignment and stays null until something assigns it.
 */
package com.gardatia.sdp.auth.bean.rsp;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckSmsRsp implements Serializable {
    private int code;
    public Data data;
    private String msg;

    static {
        Covode.recordClassIndex(191821);
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Data's constructor gives non-null starting values: mpl is 2, mpc is an empty string and
     * userList is a fresh empty ArrayList. A Data built with no setter calls therefore still
     * returns a usable empty list. The setters store the given value by reference and can put null
     * back.
     */
    public static class Data implements Serializable {
        private String mpc;
        private int mpl;
        private ArrayList<String> userList;

        static {
            Covode.recordClassIndex(191822);
        }

        public Data() {
            mpl = 2;
            mpc = "";
            userList = new ArrayList<>();
        }

        public String getMpc() {
            return mpc;
        }

        public int getMpl() {
            return mpl;
        }

        public ArrayList<String> getUserList() {
            return userList;
        }

        public void setMpc(String mpc) {
            this.mpc = mpc;
        }

        public void setMpl(int mpl) {
            this.mpl = mpl;
        }

        public void setUserList(ArrayList<String> userList) {
            this.userList = userList;
        }
    }
}
