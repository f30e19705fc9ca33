/*
 * Holds six integer security settings as a plain data object that is read through its getters.
 * Four setters return this so calls can be chained, while setFirstLoginPassword and setPhoneBind
 * return nothing and so end a chain.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class SecParamBean {

    private int appLock;

    private int firstLoginPassword;

    private int lockCtl;

    private int phoneBind;

    private int pwdLevel;

    private int pwdOpen;

    static {
        // Runs once, when the class is first initialized, and registers it under a fixed index.
        Covode.recordClassIndex(190543);
    }

    public int getAppLock(){
        return appLock;
    }

    public int getFirstLoginPassword(){
        return firstLoginPassword;
    }

    public int getLockCtl(){
        return lockCtl;
    }

    public int getPhoneBind(){
        return phoneBind;
    }

    public int getPwdLevel(){
        return pwdLevel;
    }

    public int getPwdOpen(){
        return pwdOpen;
    }

    /**
     * Returns this, so a chain such as new SecParamBean().setAppLock(1).setLockCtl(0) works; every
     * field stays 0 until it is set.
     */
    public SecParamBean setAppLock(int appLock){
        this.appLock = appLock;
        return this;
    }

    public void setFirstLoginPassword(int firstLoginPassword){
        this.firstLoginPassword = firstLoginPassword;
    }

    public SecParamBean setLockCtl(int lockCtl){
        this.lockCtl = lockCtl;
        return this;
    }

    public void setPhoneBind(int phoneBind){
        this.phoneBind = phoneBind;
    }

    public SecParamBean setPwdLevel(int pwdLevel){
        this.pwdLevel = pwdLevel;
        return this;
    }

    public SecParamBean setPwdOpen(int pwdOpen){
        this.pwdOpen = pwdOpen;
        return this;
    }
}
