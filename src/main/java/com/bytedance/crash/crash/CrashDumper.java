/*
 * Writes the sections of a crash report into one dump file. Each section has its own
 * AtomicBoolean, so it is written at most once per instance, however many crash paths or threads
 * call in. dumpNativeCrash and dumpCrash first record the earliest nonzero crash timestamp and its
 * type, which the crash state and crash detail sections later read. Then they run the shared
 * section sequence. The static dumpAllInfo works apart from these flags and pushes the file's
 * sections into the JSON headers.
 */
package com.bytedance.crash.crash;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.CustomData;
import com.bytedance.crash.dumper.AppInfo;
import com.bytedance.crash.dumper.BaseInfo;
import com.bytedance.crash.dumper.CommonParams;
import com.bytedance.crash.dumper.CrashDetail;
import com.bytedance.crash.dumper.CrashStateInfo;
import com.bytedance.crash.dumper.DeviceInfo;
import com.bytedance.crash.dumper.ExtraInfo;
import com.bytedance.crash.dumper.HeaderFields;
import com.bytedance.crash.dumper.LocaleInfo;
import com.bytedance.crash.dumper.LogInfo;
import com.bytedance.crash.dumper.MemoryInfo;
import com.bytedance.crash.dumper.ProcessState;
import com.bytedance.crash.dumper.Scraps;
import com.bytedance.crash.dumper.ThreadInfo;
import com.bytedance.crash.env.EnvironmentInfo;
import com.bytedance.crash.exitinfo.CrashExitInfoListener;
import com.bytedance.crash.header.HeaderInfo;
import com.bytedance.crash.jni.NativeBridge;
import com.bytedance.crash.log.NptLogger;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.monitor.CrashMonitorHolder;
import com.bytedance.crash.session.LogSessions;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CrashDumper {

  private final File dumpFile;
  /**
   * The flags are only ever set by compareAndSet(false, true) and never reset. A flag is set
   * before its section is written, so a section that throws is not retried by later calls.
   */
  private final AtomicBoolean commonParamsDumped = new AtomicBoolean(false);
  private final AtomicBoolean baseInfoDumped = new AtomicBoolean(false);
  private final AtomicBoolean localeDumped = new AtomicBoolean(false);
  private final AtomicBoolean processStateDumped = new AtomicBoolean(false);
  private final AtomicBoolean memoryDumped = new AtomicBoolean(false);
  private final AtomicBoolean scrapsDumped = new AtomicBoolean(false);
  private final AtomicBoolean javaInfoDumped = new AtomicBoolean(false);
  private final AtomicBoolean threadInfoDumped = new AtomicBoolean(false);
  private final AtomicBoolean environmentDumped = new AtomicBoolean(false);
  private final AtomicBoolean logsDumped = new AtomicBoolean(false);
  private final AtomicBoolean deviceInfoDumped = new AtomicBoolean(false);
  private final AtomicBoolean appInfoDumped = new AtomicBoolean(false);
  private final AtomicBoolean extraInfoDumped = new AtomicBoolean(false);
  private final AtomicBoolean crashStateDumped = new AtomicBoolean(false);
  private final AtomicBoolean crashDetailDumped = new AtomicBoolean(false);
  private final AtomicBoolean customDataDumped = new AtomicBoolean(false);
  private final AtomicBoolean monitorNotified = new AtomicBoolean(false);
  /**
   * A value of 0 means no crash has been recorded yet. Together with crashType, it holds the
   * earliest crash seen by this instance.
   */
  private long crashTime;
  private CrashType crashType;

  static {
    Covode.recordClassIndex(7140);
  }

  /**
   * Starts with no crash recorded and an UNKNOWN type.
   */
  CrashDumper(File dumpFile) {
    this.dumpFile = dumpFile;
    crashTime = 0;
    crashType = CrashType.UNKNOWN;
  }

  private long convertAddress(long addr) {
    return NativeBridge.convertAddress(addr);
  }

  /**
   * Keeps only the smallest nonzero timestamp. Example: the state is 0; (A, 500) sets A/500; (B,
   * 300) replaces it with B/300; (C, 0) is ignored; (D, 300) is ignored because the time is not
   * strictly smaller.
   */
  private void updateEarliestCrash(CrashType crashType, long crashTime) {
    if (crashTime != 0 && (this.crashTime == 0 || this.crashTime > crashTime)) {
      this.crashTime = crashTime;
      this.crashType = crashType;
    }
  }

  /**
   * Runs in a fixed order. Monitor exit-info is pushed after the scraps and before the crash
   * state.
   */
  static void dumpAllInfo(JSONObject fixedHeader, JSONObject header, File dumpFile) {
    MemoryInfo.pushTo(fixedHeader, dumpFile);
    LogSessions.pushTo(fixedHeader, dumpFile);
    HeaderInfo.pushTo(fixedHeader, dumpFile);
    ThreadInfo.pushTo(fixedHeader, dumpFile);
    HeaderFields.pushTo(fixedHeader, dumpFile);
    EnvironmentInfo.pushTo(fixedHeader, dumpFile);
    LogInfo.pushTo(fixedHeader, dumpFile);

    com.bytedance.crash.dumper.Scraps.pushTo(fixedHeader, dumpFile);
    dumpMonitorInfo(fixedHeader, header, dumpFile);
    CrashStateInfo.pushTo(fixedHeader, dumpFile);
  }

  /**
   * Sections written by an earlier call are skipped. A second call that enables logs adds only the
   * log section. The crash state and crash detail use crashType, so the caller must update it
   * first.
   */
  private void dumpSelected(boolean dumpLogs, boolean dumpExtraInfo, boolean dumpJavaStack) {
    dumpCommonParams();
    dumpLocale();
    dumpProcessState();
    dumpMemory();
    dumpScraps();
    if (dumpJavaStack) {
      dumpJavaInfo();
    }
    dumpThreads();
    dumpEnvironment();
    if (dumpLogs) {
      dumpLogs();
    }
    dumpDeviceInfo();
    if (dumpExtraInfo) {
      dumpExtraInfo();
    }
    notifyMonitorDump();
    dumpCrashState();
    dumpCrashDetail();
    dumpCustomData();
    dumpAppInfo();
  }

  /**
   * Returns quietly when no monitor or exit-info listener is registered.
   */
  private static void dumpMonitorInfo(JSONObject fixedHeader, JSONObject header, File dumpFile) {
    CrashMonitor crashMonitor = CrashMonitorHolder.get();
    if (crashMonitor == null) {
      return;
    }

    CrashExitInfoListener crashExitInfoListener = crashMonitor.getExitInfoListener();
    if (crashExitInfoListener != null) {
      crashExitInfoListener.pushTo(fixedHeader, header, dumpFile);
    }
  }

  private void dumpLocale() {
    if (localeDumped.compareAndSet(false, true)) {
      LocaleInfo.dump(dumpFile);
    }
  }

  /**
   * Both the basic and extended process state are written under one flag.
   */
  private void dumpProcessState() {
    if (processStateDumped.compareAndSet(false, true)) {
      ProcessState.dumpBasic(dumpFile);
      ProcessState.dumpExtended(dumpFile);
    }
  }

  private void dumpMemory() {
    if (memoryDumped.compareAndSet(false, true)) {
      MemoryInfo.dump(dumpFile);
    }
  }

  private void dumpScraps() {
    if (scrapsDumped.compareAndSet(false, true)) {
      Scraps.dump(dumpFile);
    }
  }

  private void dumpThreads() {
    if (threadInfoDumped.compareAndSet(false, true)) {
      ThreadInfo.dump(dumpFile);
    }
  }

  private void dumpEnvironment() {
    if (environmentDumped.compareAndSet(false, true)) {
      EnvironmentInfo.dump(dumpFile);
    }
  }

  private void dumpLogs() {
    if (logsDumped.compareAndSet(false, true)) {
      LogInfo.dump(dumpFile);
    }
  }

  private void dumpDeviceInfo() {
    if (deviceInfoDumped.compareAndSet(false, true)) {
      DeviceInfo.dump(dumpFile);
    }
  }

  private void dumpAppInfo() {
    if (appInfoDumped.compareAndSet(false, true)) {
      AppInfo.dump(dumpFile);
    }
  }

  private void dumpExtraInfo() {
    if (extraInfoDumped.compareAndSet(false, true)) {
      ExtraInfo.dump(dumpFile);
    }
  }

  /**
   * Uses crashType as it is at the first call. A later, earlier-timestamped crash changes
   * crashType but does not rewrite this section.
   */
  private void dumpCrashDetail() {
    if (crashDetailDumped.compareAndSet(false, true)) {
      CrashDetail.dump(dumpFile, crashType);
    }
  }

  private void dumpCustomData() {
    if (customDataDumped.compareAndSet(false, true)) {
      CustomData.dump(dumpFile);
    }
  }

  /**
   * The monitor and listener are checked before the flag is claimed. If none is registered yet,
   * the flag stays false and a later call can still notify once.
   */
  private void notifyMonitorDump() {
    if (CrashMonitorHolder.get() == null) {
      return;
    }
    CrashExitInfoListener crashExitInfoListener = CrashMonitorHolder.get().getExitInfoListener();
    if (crashExitInfoListener != null && monitorNotified.compareAndSet(false, true)) {
      crashExitInfoListener.dump(dumpFile);
    }
  }

  File getDumpFile() {
    return dumpFile;
  }

  //dump native crash
  void dumpNativeCrash(long timestamp, boolean dumpLogs, boolean dumpExtraInfo,
      boolean dumpJavaStack) {
    // A timestamp of 0 leaves the recorded crash unchanged, but the sections are still dumped.
    // Unlike dumpCrash, throwables from the section dumps reach the caller.
    updateEarliestCrash(CrashType.NATIVE, timestamp);
    dumpSelected(dumpLogs, dumpExtraInfo, dumpJavaStack);
  }

  //dump crash
  void dumpCrash(CrashType crashType, long timestamp, boolean dumpExtraInfo,
      boolean dumpJavaStack) {
    // Any Throwable ends the remaining sections and is logged under NPTH_DUMP. Sections whose
    // flags were already set stay marked as done.
    try {
      updateEarliestCrash(crashType, timestamp);
      // Logs are always dumped on this path.
      dumpSelected(true, dumpExtraInfo, dumpJavaStack);
    } catch (Throwable th) {
      NptLogger.error("NPTH_DUMP", th);
    }
  }

  //dump basic info
  void dumpBaseInfo() {
    try {
      // Written at most once. A failure is logged and not retried, because the flag is set before
      // the write.
      if (commonParamsDumped.compareAndSet(false, true)) {
        BaseInfo.dump(dumpFile);
      }
    } catch (Throwable th) {
      NptLogger.error("NPTH_DUMP", th);
    }
  }

  //dump common params
  void dumpCommonParams() {
    try {
      // Also reached through dumpSelected, so an explicit earlier call makes that step a no-op.
      if (baseInfoDumped.compareAndSet(false, true)) {
        CommonParams.dump(dumpFile);
      }
    } catch (Throwable th) {
      NptLogger.error("dumpCommonParams", th);
    }
  }

  void dumpJavaInfo() {
    try {
      // Java info comes from the LogSessions singleton, and any throwable here is dropped without
      // logging.
      if (javaInfoDumped.compareAndSet(false, true)) {
        LogSessions.getInstance().dump(dumpFile);
      }
    } catch (Throwable th) {

    }
  }

  // dump crash state
  void dumpCrashState() {
    // If no nonzero timestamp was ever recorded, the crash state is written with UNKNOWN.
    if (crashStateDumped.compareAndSet(false, true)) {
      CrashStateInfo.dump(dumpFile, crashType);
    }
  }
}
