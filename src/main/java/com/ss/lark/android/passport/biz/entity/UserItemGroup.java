package com.ss.lark.android.passport.biz.entity;

import java.io.Serializable;

/** A group of accounts the user can switch to. */
public class UserItemGroup implements Serializable {
}
