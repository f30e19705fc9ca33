/*
 * Holds a logging-control permission made of a level, a time window (start, length, gap) and a
 * module number, on top of the base fields of PermissionBase. readJson lets readBaseJson take base
 * keys first and then fills the five fields. writeJson emits the base keys plus "level", "start",
 * "len", "gap" and "module". writeToParcel appends the five values after the base parcel data.
 * equals adds a comparison of all five fields to equalsBase.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 输出日志控制
 * <p>
 */
public class PermissionLogger extends PermissionBase {

    /**
     * These five fields stay 0 unless a constructor, setter or JSON key sets them, because the
     * no-argument constructor leaves them untouched.
     */
    private int mLevel;
    private long mTimeStart;
    private int mTimeLen;
    private int mTimeGap;
    private int mVsaModule;

    static {
        Covode.recordClassIndex(190319);
    }

    public PermissionLogger() {
        super(PermissionType.Logger);
    }

    public PermissionLogger(int level, long start, int len, int gap, int module) {
        super(PermissionType.Logger);
        mLevel = level;
        mTimeStart = start;
        mTimeLen = len;
        mTimeGap = gap;
        mVsaModule = module;
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionLogger.class, obj)) {
            PermissionLogger other = (PermissionLogger) obj;
            // Any single differing field makes two loggers unequal, even when their base state
            // matches.
            return mLevel == other.mLevel && mTimeStart == other.mTimeStart && mTimeLen == other.mTimeLen && mTimeGap == other.mTimeGap && mVsaModule == other.mVsaModule;
        }
        return false;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getTimeGap() {
        return mTimeGap;
    }

    public int getTimeLen() {
        return mTimeLen;
    }

    public long getTimeStart() {
        return mTimeStart;
    }

    public int getVsaModule() {
        return mVsaModule;
    }

    @Override
    public boolean isSupportVss() {
        // Reports support unconditionally, whatever the field values are.
        return true;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Base keys are tried first, so a key that readBaseJson accepts never reaches the
            // branches below.
            if (readBaseJson(reader, name)) {
                continue;
            }
            if ("level".equals(name)) {
                mLevel = reader.nextInt();
            } else if ("start".equals(name)) {
                mTimeStart = reader.nextLong();
            } else if ("len".equals(name)) {
                mTimeLen = reader.nextInt();
            } else if ("gap".equals(name)) {
                mTimeGap = reader.nextInt();
            } else if ("module".equals(name)) {
                mVsaModule = reader.nextInt();
            } else {
                // Unknown keys must be skipped so the reader moves past their value; without this
                // the next nextName call would fail on the pending value.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setTimeGap(int gap) {
        mTimeGap = gap;
    }

    public void setTimeLen(int len) {
        mTimeLen = len;
    }

    public void setTimeStart(long start) {
        mTimeStart = start;
    }

    public void setVsaModule(int module) {
        mVsaModule = module;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append("\tlevel:").append(mLevel);
        builder.append("\tstart:").append(mTimeStart);
        builder.append("\tlen:").append(mTimeLen);
        builder.append("\tgap:").append(mTimeGap);
        builder.append("\tmodule:").append(mVsaModule);
        return builder.toString();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("level", mLevel);
            json.put("start", mTimeStart);
            json.put("len", mTimeLen);
            json.put("gap", mTimeGap);
            json.put("module", mVsaModule);
        } catch (Throwable e) {
            // Any failure from put is rethrown unchecked, with no message or cause, so callers
            // need no try block.
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        // The reader of this parcel must consume base data, then level (int), start (long), len,
        // gap and module (ints) in this exact order. Reordering these writes, or changing
        // writeLong to writeInt, shifts every later value.
        super.writeToParcel(dest);
        dest.writeInt(mLevel);
        dest.writeLong(mTimeStart);
        dest.writeInt(mTimeLen);
        dest.writeInt(mTimeGap);
        dest.writeInt(mVsaModule);
    }
}
