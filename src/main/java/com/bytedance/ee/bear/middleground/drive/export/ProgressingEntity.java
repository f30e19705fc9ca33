package com.bytedance.ee.bear.middleground.drive.export;

/** The progress of one upload in flight, handed to an upload listener. */
public class ProgressingEntity {
}
