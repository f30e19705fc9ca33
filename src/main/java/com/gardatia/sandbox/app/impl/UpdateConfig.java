/*
 * Holds the parsed info.json of an extracted update package: a positive package version plus
 * optional shell, plugin and lib entries, each made of a file name and a version. createFromJson
 * reads info.json from the given directory and builds the entries through UpdateItem. It returns
 * the config only when isValid holds, and any read or parse error yields null. The path getters
 * join that same base directory with an entry's file name, so callers get locations inside the
 * extraction directory, or null when the entry is missing or has no name.
 */
package com.gardatia.sandbox.app.impl;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更新包配置解析
 * 更新包必须存在info.json文件，否则视为非法更新包
 * ver: [正整数][必须]，  更新包版本, 该字段若不是正整数，则更新包视为非法更新包 {@link UpdateConfig#mVersion}
 * shell、plugins、lib 至少需要存在一项，否则视为非法更新包
 *
 * shell: [json][可选]，  外壳更新内容，该字段为null或者解析shell下的ver、name字段失败,则不更新外壳 {@link UpdateConfig#mShell}
 *     ver: [string][必须]，  shell版本，该字段为空则视为shell更新包非法 {@link UpdateConfig.UpdateItem#mVersion}
 *     name: [string][必须]，  shell更新包名称，该字段为空则视为shell更新包非法 {@link UpdateConfig.UpdateItem#mFileName}
 *
 * plugins: [json array][可选]， 插件更新内容，解析失败的插件项被忽略
 *     ver: [string][必须]，  插件版本，该字段为空则视为插件更新包非法
 *     name: [string][必须]，  更新包名称，该字段为空或者为空字符串则视为更新包非法
 *
 * lib: [json][可选]，  lib更新内容，该字段为null或者解析lib下的ver、name字段失败,则不更新lib
 *     ver: [string][必须]，  lib版本，该字段为空则视为lib更新包非法
 *     name: [string][必须]，  lib更新包名称 {@link UpdateConfig#mLib}
 * */
public class UpdateConfig {
    /**
     * Extraction directory that every file path getter prefixes; getBaseDir also returns it so the
     * caller can delete the whole folder afterwards.
     */
    private String mBasePath;
    /**
     * Package ver from info.json; isValid needs it above zero, so a ver of 0 or below rejects the
     * whole package.
     */
    private int mVersion;
    private UpdateItem mShell;
    /**
     * Null rather than empty when the array is missing or no entry parses, so isValid can test for
     * presence with a plain null check.
     */
    private List<UpdateItem> mPlugins;
    private UpdateItem mLib;

    static {
        Covode.recordClassIndex(190694);
    }

    public UpdateConfig(String tempBaseDir) {
        mBasePath = tempBaseDir;
    }

    public String getShellPath() {
        // Example: base "/cache/171" and name "shell.apk" give "/cache/171/shell.apk"; a missing
        // shell or an empty name gives null.
        return mShell != null && !TextUtils.isEmpty(mShell.mFileName) ? mBasePath + "/" + mShell.mFileName : null;
    }

    public String getShellVersion() {
        return mShell != null && !TextUtils.isEmpty(mShell.mVersion) ? mShell.mVersion : null;
    }

    public List<UpdateItem> getPlugins() {
        return mPlugins;
    }

    public String getPluginPath(UpdateItem plugin) {
        if (plugin == null || TextUtils.isEmpty(plugin.mFileName)) {
            return null;
        }
        return mBasePath + "/" + plugin.mFileName;
    }

    public String getLibPath(){
        return mLib != null && !TextUtils.isEmpty(mLib.mFileName) ? mBasePath + "/" + mLib.mFileName : null;
    }

    public String getLibVersion() {
        return mLib != null && !TextUtils.isEmpty(mLib.mVersion) ? mLib.mVersion : null;
    }

    public File getBaseDir() {
        return new File(mBasePath);
    }

    public boolean isValid() {
        return mVersion > 0 && (mShell != null || mPlugins != null || mLib != null);
    }

    public static class UpdateItem {
        public String mFileName;
        public String mVersion;

        static {
            Covode.recordClassIndex(190695);
        }

        /**
         * getString throws when name or ver is absent; that is caught and logged here, so a
         * malformed entry becomes null instead of failing the whole config.
         */
        public static UpdateItem createFromJson(JSONObject item) {
            if (item == null) {
                return null;
            }
            try {
                UpdateItem updateItem = new UpdateItem();
                updateItem.mFileName = item.getString("name");
                updateItem.mVersion = item.getString("ver");
                if (updateItem.isValid()) {
                    return updateItem;
                }
            } catch (Throwable e) {
                UUSandboxLog.e("UpdateConfig", e);
            }
            return null;
        }

        public static List<UpdateItem> createFromJsonArray(JSONArray arr) {
            // Entries that are not objects or fail validation are skipped one at a time; an empty
            // array, or one where no entry survives, returns null.
            if (arr == null || arr.length() <= 0) {
                return null;
            }
            List<UpdateItem> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                try {
                    UpdateItem info = UpdateItem.createFromJson(arr.getJSONObject(i));
                    if (info != null) {
                        list.add(info);
                    }
                } catch (Throwable e) {
                    UUSandboxLog.e("UpdateConfig", e);
                }
            }
            return list.size() > 0 ? list : null;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(mFileName) && !TextUtils.isEmpty(mVersion);
        }
    }

    public static UpdateConfig createFromJson(String tempBaseDir) {
        if (TextUtils.isEmpty(tempBaseDir)) {
            return null;
        }
        try {
            String json = FileUtils.readFile(tempBaseDir + "/info.json");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            UUSandboxLog.d("UpdateConfig", "createFromJson: " + json);
            JSONObject obj = new JSONObject(json);
            UpdateConfig cfg = new UpdateConfig(tempBaseDir);
            // getInt throws when ver is absent or not numeric, and the catch below turns that into
            // a null result.
            cfg.mVersion = obj.getInt("ver");
            // A section that is present but invalid leaves its field null; the package still
            // passes if another section is valid.
            if (obj.has("shell")) {
                JSONObject item = obj.getJSONObject("shell");
                cfg.mShell = UpdateItem.createFromJson(item);
            }

            if (obj.has("plugins")) {
                JSONArray item = obj.getJSONArray("plugins");
                cfg.mPlugins = UpdateItem.createFromJsonArray(item);
            }
            if (obj.has("lib")) {
                JSONObject item = obj.getJSONObject("lib");
                cfg.mLib = UpdateItem.createFromJson(item);
            }
            if (cfg.isValid()) {
                return cfg;
            }
        } catch (Throwable e) {
            UUSandboxLog.e("UpdateConfig", e);
        }
        return null;
    }
}
