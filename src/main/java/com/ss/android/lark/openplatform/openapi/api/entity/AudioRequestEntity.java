package com.ss.android.lark.openplatform.openapi.api.entity;

/** A mini app's audio call, as the audio API hands it to the controller. */
public class AudioRequestEntity {
}
