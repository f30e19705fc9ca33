package com.gardatia.sdp.proguard;

/**
 * The password-change message to the SDP controller.
 */
public class ModifyPasswordRequest {
    private String oc;
    private String oldpwd;
    private String newpwd;
    private String mpc;
    private int sp;

    public void setOc(String oc) {
        this.oc = oc;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setMpc(String mpc) {
        this.mpc = mpc;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }
}
