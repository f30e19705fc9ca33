/*
 * Holds window capture restrictions as a bit mask, ctlFlag, plus an sr_size value. readJson either
 * takes a "flag" integer as the mask directly or builds the mask from the "shots", "record" and
 * "mode" keys and then sets the base control from it. The query methods each test bits of the
 * mask, some only while the permission is active. writeJson and writeToParcel write the mask and
 * sr_size, so data written back reads in through the direct "flag" form.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionWindow extends PermissionBase {
    private int ctlFlag;
    private int sr_size;

    static {
        Covode.recordClassIndex(190352);
    }

    public PermissionWindow() {
        super(PermissionType.Window);
    }

    private void fixControl() {
        // A positive mask forbids and zero allows.
        if (ctlFlag > 0) {
            setControl(PermissionControl.Forbidden);
        } else {
            setControl(PermissionControl.Allow);
        }
    }

    public boolean disableScreenShotAndRecord() {
        // Bit 0x1 is the one readJson sets from shots bit 0x2.
        return isActive() && (ctlFlag & 1) > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionWindow.class, obj)) {
            PermissionWindow target = (PermissionWindow) obj;

            return ctlFlag == target.ctlFlag
                    && sr_size == target.sr_size;
        }

        return false;
    }

    public int getFlag() {
        return ctlFlag;
    }

    public int getSrSize() {
        return sr_size;
    }

    public boolean isEnableDleFile() {
        return (ctlFlag & 0x40) != 0;
    }

    public boolean isEnableFlag(int flag) {
        // True if any bit of flag is set in the mask while active; for example, flag 0x3 against
        // mask 0x2 gives true.
        return isActive() && (flag & ctlFlag) > 0;
    }

    // type 1:图片，2:视频
    public boolean isEncryptIsolateFile(int type) {
        if (1 == type) {
            return isEncryptIsolatePic();
        } else if (2 == type) {
            return isEncryptIsolateVideo();
        } else {
            return false;
        }
    }

    /**
     * These bit tests and isEnableDleFile ignore isActive, unlike disableScreenShotAndRecord and
     * isEnableFlag.
     */
    public boolean isEncryptIsolatePic() {
        return (ctlFlag & 0x80) != 0;
    }

    public boolean isEncryptIsolateVideo() {
        return (ctlFlag & 0x100) != 0;
    }

    // 有"flag"时直接使用; 否则由"shots"/"record"/"mode"换算出flag
    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();

        // _oldMode stays -1 until a "flag" key appears. Once it is non-negative, later
        // shots/record/mode keys are skipped, and bits gathered from earlier ones are discarded at
        // the end.
        int _flag = 0;
        int _oldMode = -1;
        while (reader.hasNext()) {
            String key = reader.nextName();

            if (readBaseJson(reader, key)) {
                continue;
            }

            if ("flag".equals(key)) {
                _oldMode = reader.nextInt();
            } else if ("sr_size".equals(key)) {
                sr_size = reader.nextInt();
            } else {
                if (_oldMode < 0) {
                    if ("shots".equals(key)) {
                        // Mapping into the mask: shots 0x2 to 0x1 and 0x4 to 0x2, record 0x2 to
                        // 0x10, mode 0x1 to 0x4 and 0x2 to 0x8.
                        int value = reader.nextInt();
                        if ((value & 2) != 0) {
                            _flag |= 1;
                        }
                        if ((value & 4) != 0) {
                            _flag |= 1 << 1;
                        }
                    } else if ("record".equals(key)) {
                        int value = reader.nextInt();
                        if ((value & 2) != 0) {
                            _flag |= 1 << 4;
                        }
                    } else if ("mode".equals(key)) {
                        int value = reader.nextInt();
                        if ((value & 1) != 0) {
                            _flag |= 1 << 2;
                        }
                        if ((value & 2) != 0) {
                            _flag |= 1 << 3;
                        }
                    } else {
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
        }

        reader.endObject();

        // With a direct flag, fixControl is not called, so the base control keeps what
        // readBaseJson set.
        if (_oldMode >= 0) {
            ctlFlag = _oldMode; // 以flag为准
        } else {
            // Mode bits 0x4 and 0x8 survive only when shots produced 0x2. For example, shots 2
            // with mode 3 gives 0x1 alone, while shots 6 with mode 3 gives 0xF.
            if ((_flag & (1 << 1)) == 0) {
                _flag &= (~(1 << 2));
                _flag &= (~(1 << 3));
            }
            ctlFlag = _flag;

            fixControl();
        }
    }

    /**
     * Does not call fixControl, so the base control is left unchanged.
     */
    public void setFlag(int flag) {
        ctlFlag = flag;
    }

    @Override
    public String toString() {
        return super.toString() +
                "\tflag:" + ctlFlag +
                "\tsr_size:" + sr_size;
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();

        try {
            writeBaseJson(json);
            json.put("flag", ctlFlag);
            json.put("sr_size", sr_size);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }

        return json;
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);

        // The mask then sr_size follow the base data, in this order.
        out.writeInt(ctlFlag);
        out.writeInt(sr_size);
    }
}
