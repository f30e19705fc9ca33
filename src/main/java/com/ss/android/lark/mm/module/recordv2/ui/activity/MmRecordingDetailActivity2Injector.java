package com.ss.android.lark.mm.module.recordv2.ui.activity;

public interface MmRecordingDetailActivity2Injector {
  void inject(MmRecordingDetailActivity2 activity);
}
