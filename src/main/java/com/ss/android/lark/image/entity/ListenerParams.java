package com.ss.android.lark.image.entity;

/**
 * What a monitored image load shows, for the load log.
 */
public class ListenerParams {
    public enum FromType {
        AVATAR
    }
}
