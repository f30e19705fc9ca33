package com.norriren.component.safemode.v1.restart.actions;

import android.content.Context;

import com.norriren.component.safemode.v1.SafeModeManager;
import com.norriren.component.safemode.v1.config.CrashProfile;
import com.norriren.component.safemode.v1.restart.ExceptionInfo;
import com.norriren.component.safemode.v1.restart.RestartInputData;

import java.util.ArrayList;
import java.util.List;

/**
 * A remedy run at start after repeated crashes. It runs when the crash profiles name it and
 * shouldPerform agrees; it sees the start's exception info and its own profiles.
 */
public abstract class RestartAction {
    private ExceptionInfo exceptionInfo;
    private List<CrashProfile> crashProfiles = new ArrayList<>();

    public abstract String getActionName();

    public abstract boolean perform(RestartInputData inputData, Context context);

    /** By default an action runs whenever a profile names it. */
    public boolean shouldPerform(RestartInputData inputData, List<CrashProfile> crashProfiles) {
        return !crashProfiles.isEmpty();
    }

    /** Runs the action if the profiles name it and it agrees; true when it ran and succeeded. */
    public final boolean run(RestartInputData inputData, List<CrashProfile> allProfiles, Context context) {
        List<CrashProfile> mine = new ArrayList<>();
        for (CrashProfile profile : allProfiles) {
            if (getActionName().equals(profile.getActionName())) {
                mine.add(profile);
            }
        }
        if (mine.isEmpty()) {
            return false;
        }
        exceptionInfo = inputData.getStartExceptionInfo();
        crashProfiles = mine;
        return shouldPerform(inputData, mine) && perform(inputData, context);
    }

    public String getLogTag() {
        return "SafeMode_" + getActionName();
    }

    public ExceptionInfo getExceptionInfo() {
        return exceptionInfo;
    }

    public List<CrashProfile> getCrashProfiles() {
        return crashProfiles;
    }

    public void saveExceptionInfo(ExceptionInfo info) {
        SafeModeManager.saveExceptionInfo(info);
    }

    /** Keeps the info that made the action run, for the report of the safe mode's use. */
    public void recordExpiredException(ExceptionInfo info) {
        SafeModeManager.record(getActionName() + "_trigger", String.valueOf(info.getContinualExceptionCount()));
    }
}
