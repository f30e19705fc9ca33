package com.ss.android.appcenter.business.net.dto;

/** An app of the workplace, as the workplace server lists it. */
public class ItemInfo {
}
