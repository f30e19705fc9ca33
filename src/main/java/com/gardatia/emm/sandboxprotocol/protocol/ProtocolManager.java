/*
 * Parses the sandbox JSON envelope into a SandboxPermission or a GlobalPermission, and builds the
 * matching JSON from a SandboxPermission. A SandboxPermission comes from the object under
 * "content", whose keys set version, package, default mode and items. A GlobalPermission comes
 * from the object under "global" and is stored on the adapter held by PermissionBase, but only
 * while that adapter has none yet. parseLocalPermission installs a new adapter, parses the local
 * config, passes it to ProtocolWrapper with a SandboxGlobal carrying the given key, and returns
 * the marshalled bytes.
 */
package com.gardatia.emm.sandboxprotocol.protocol;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.GlobalPermission;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxGlobal;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;

public class ProtocolManager {

    static {
        Covode.recordClassIndex(190364);
    }

    /**
     * Returns null for null or empty content and for any parse failure, which is printed, not
     * thrown; the reader is closed either way.
     */
    public static SandboxPermission createFromJson(String content) {
        JsonReader jsonReader = null;
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            jsonReader = new JsonReader(new StringReader(content));
            return createFromJson(jsonReader);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Skips top-level keys until "content", parses that value, then skips every remaining key.
     * Returns null if "content" is missing or its payload is not valid.
     */
    public static SandboxPermission createFromJson(JsonReader reader) {
        try {
            SandboxPermission ret = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if ("content".equals(key)) {
                    ret = readJsonContent(reader);
                    break;
                } else {
                    reader.skipValue();
                }
            }
            // Needed because the first loop breaks right after "content", and JsonReader's
            // endObject throws while names remain unread.
            while (reader.hasNext()) {
                reader.nextName();
                reader.skipValue();
            }
            reader.endObject();
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Same envelope walk as above, but for the "global" key. IO errors propagate here. It returns
     * null when "global" is missing or the adapter already holds a global permission.
     */
    public static GlobalPermission createFromJson4Config(JsonReader reader) throws IOException {
        GlobalPermission ret = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if ("global".equals(key)) {
                ret = parseGlobalPermission(reader);
                break;
            } else {
                reader.skipValue();
            }
        }
        while (reader.hasNext()) {
            reader.nextName();
            reader.skipValue();
        }
        reader.endObject();
        return ret;
    }

    /**
     * Has no empty check: a null string fails in StringReader and an empty one fails in the
     * reader, and both yield null.
     */
    public static GlobalPermission createFromJson4Config(String content) {
        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(new StringReader(content));
            return createFromJson4Config(jsonReader);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (Throwable ignored) {

                }
            }
        }
        return null;
    }


    /**
     * Builds {"content": {"ver", "desc": "app-permission", "app": {"pkg"}, "permission"}}, which
     * readJsonContent accepts. "def-mode" is not written, so reading the result back gives default
     * mode 0. Any failure becomes an IllegalStateException without a cause.
     */
    public static JSONObject formatToJson(Integer ver, SandboxPermission permission) {

        JSONObject reulst = new JSONObject();
        {
            try {
                reulst.put("ver", ver);
                {
                    try {
                        reulst.put("desc", "app-permission");
                    } catch (Throwable e) {
                        throw new IllegalStateException();
                    }
                }
                {
                    try {
                        reulst.put("app", writeJsonForApp(permission.getPkgName()));
                    } catch (Throwable e) {
                        throw new IllegalStateException();
                    }
                }
                {
                    try {
                        reulst.put("permission", permission.writeJson());
                    } catch (Throwable e) {
                        throw new IllegalStateException();
                    }
                }
            } catch (Throwable e) {
                throw new IllegalStateException();
            }
        }

        JSONObject ret = new JSONObject();
        try {
            ret.put("content", reulst);
            return ret;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    public static IPermissionAdapter getAdapter() {
        return PermissionBase.getAdapter();
    }

    /**
     * Parses the value only when an adapter exists and holds no global yet, then stores the parsed
     * object on the adapter and returns it. Otherwise the value is skipped and null is returned.
     * If readJson throws, the partly filled object is returned but never stored.
     */
    private static GlobalPermission parseGlobalPermission(JsonReader reader) {
        GlobalPermission globalPermission = null;

        if (getAdapter() != null && getAdapter().getGlobalPermission() == null) {
            try {
                globalPermission = new GlobalPermission();
                globalPermission.readJson(reader);
                getAdapter().setGlobalPermission(globalPermission);

            } catch (Throwable e) {
            }
        } else {

            try {
                reader.skipValue();
            } catch (Throwable e) {
                return null;
            }
        }
        return globalPermission;
    }

    /**
     * Returns the bytes built by the two-argument form; gConfig is parsed only afterwards, into
     * the adapter that call installed, and its result is discarded.
     */
    public static byte[] parseLocalPermission(String localConfig, String gConfig, byte[] key) {
        byte[] ret = parseLocalPermission(localConfig, key);
        ProtocolManager.createFromJson4Config(gConfig);
        return ret;
    }


    public static byte[] parseLocalPermission(String localConfig, byte[] key) {
        // The adapter returns the stored global permission's name or password when it is non-empty
        // and otherwise falls back to the inherited implementation; its getContext returns null.
        setAdapter(new IPermissionAdapter() {
            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public String getUpnPassword(String pkgName) {
                if (getGlobalPermission() != null && !TextUtils.isEmpty(getGlobalPermission().getPwd())) {
                    return getGlobalPermission().getPwd();
                }
                return super.getUpnPassword(pkgName);
            }

            @Override
            public String getUpnUserName(String pkgName) {
                if (getGlobalPermission() != null && !TextUtils.isEmpty(getGlobalPermission().getName())) {
                    return getGlobalPermission().getName();
                }
                return super.getUpnUserName(pkgName);
            }
        });
        Parcel p = null;
        byte[] ret = null;
        try {
            SandboxPermission permission = ProtocolManager.createFromJson(localConfig);
            // Overrides getEncryptKey to return the caller's key.
            SandboxGlobal global = new SandboxGlobal(2) {
                @Override
                public byte[] getEncryptKey() {
                    return key;
                }
            };
            p = Parcel.obtain();
            // permission is null here when localConfig failed to parse, and is passed on as is.
            ProtocolWrapper.writeToParcel(global, permission, p);
            // marshall returns the parcel's bytes as an array, so recycling p in finally does not
            // affect ret; any failure leaves ret null.
            ret = p.marshall();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (p != null) {
                p.recycle();
            }
        }
        return ret;
    }

    /**
     * Keys may come in any order. A "desc" other than "app-permission" aborts with an IOException
     * carrying that value. "global" goes to parseGlobalPermission and its result is dropped.
     * Unknown keys are skipped, and the result is null unless it has a package name and at least
     * one item.
     */
    private static SandboxPermission readJsonContent(JsonReader reader) throws IOException {
        SandboxPermission ret = new SandboxPermission();
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if ("ver".equals(key)) {
                ret.setVersion(reader.nextInt());

            } else if ("desc".equals(key)) {
                String desc = reader.nextString();
                if (!"app-permission".equals(desc)) {
                    throw new IOException(desc);
                }
            } else if ("app".equals(key)) {
                ret.setPkgName(readJsonForApp(reader));

            } else if ("def-mode".equals(key)) {
                ret.setDefaultMode(reader.nextInt());

            } else if ("permission".equals(key)) {
                ret.readJson(reader);

            } else if ("global".equals(key)) {
                parseGlobalPermission(reader);

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return (ret.isValid()) ? ret : null;
    }

    /**
     * Returns the "pkg" string, or null if it is absent, after skipping the remaining keys so that
     * endObject succeeds.
     */
    private static String readJsonForApp(JsonReader reader) throws IOException {
        String ret = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if ("pkg".equals(key)) {
                ret = reader.nextString();
                break;
            } else {
                reader.skipValue();
            }
        }
        while (reader.hasNext()) {
            reader.nextName();
            reader.skipValue();
        }
        reader.endObject();
        return ret;
    }

    public static void setAdapter(IPermissionAdapter adapter) {
        PermissionBase.setAdapter(adapter);
    }


    /**
     * Sends from the current app's package name, read from the adapter's Context, so the installed
     * adapter must return a non-null Context.
     */
    public static boolean setPermissions(IUUParcelable permissions, String action) {
        Context context = getAdapter().getContext();
        final String currentPkgName = context.getPackageName();
        return ProtocolSender.sendToActive(currentPkgName, action, permissions);
    }


    /**
     * A failed put is printed, and the object is returned without "pkg".
     */
    private static JSONObject writeJsonForApp(String pkgName) {
        JSONObject result = new JSONObject();
        try {
            result.put("pkg", pkgName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

}
