package com.ss.android.lark.calendar.impl.features.events.edit.feature.provider

/** One feature of the event editor, placed in a slot of an EditFeatureProvider. */
interface EditFeature
