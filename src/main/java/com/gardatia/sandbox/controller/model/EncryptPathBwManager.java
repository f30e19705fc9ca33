package com.gardatia.sandbox.controller.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.client.usercase.UCContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's own list of folders for file encryption (its list type and paths), set through the
 * client API and laid over the "listType" and "list" of the file permission the host gets for
 * itself. Kept in the preferences "encrypt_path_bw".
 */
public class EncryptPathBwManager {
    private static final String PREFS = "encrypt_path_bw";

    private static SharedPreferences prefs() {
        return AppEnv.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean saveList(UCContext ctx, int listType, ArrayList<String> list) {
        return prefs().edit()
                .putInt("type", listType)
                .putStringSet("paths", new HashSet<>(list == null ? new ArrayList<String>() : list))
                .commit();
    }

    /** The list type and the paths; null when none was set. */
    public static Pair<Integer, Set<String>> getList() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains("type")) {
            return null;
        }
        return new Pair<>(prefs.getInt("type", 0), prefs.getStringSet("paths", new HashSet<String>()));
    }

    /** Lays the host's list over a file permission; false when there is none to lay. */
    public static boolean checkLocalEncryptPathBw(JSONObject filePermission) {
        Pair<Integer, Set<String>> list = getList();
        if (list == null) {
            return false;
        }
        try {
            filePermission.put("listType", (int) list.first);
            filePermission.put("list", new JSONArray(list.second));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
