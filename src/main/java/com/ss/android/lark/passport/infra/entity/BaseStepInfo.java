package com.ss.android.lark.passport.infra.entity;

import java.io.Serializable;

/** The data of one step of a passport flow, as the passport server sends it (parsed by fastjson). */
public class BaseStepInfo implements Serializable {
}
