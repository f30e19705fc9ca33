/*
 * Turns collected rows into JSON files and removes the databases that were fully exported. For
 * each package, getDbFile gets a directory from AppInfoCollector.flipDbPath, and exportJsonArray
 * reads its collector.db into one JSONArray per row. exportJsonToFile then writes files shaped
 * {"ver":1,"content":{package:[rows]}}, each holding at most 2000 rows. packPackageInfo consumes
 * the row lists and records which packages were fully written. Only when every file has been
 * written does deleteDbFile remove those packages' databases.
 */
package com.gardatia.sandbox.controller.control.export.collector;

import android.text.TextUtils;
import android.util.Pair;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IJsonDBer;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoCollectorExporter {

    static {
        Covode.recordClassIndex(191193);
    }

    /**
     * Exports every package returned by SandboxAppManager.getAppList.
     */
    public static String[] getLatestCollector(String outputDir) {

        return getLatestCollector(outputDir, SandboxAppManager.getAppList());
    }

    /**
     * Returns null when the package has no database, reading fails or there are no rows. Otherwise
     * returns the absolute paths of the written files.
     */
    public static String[] getLatestCollector(String outputDir, String pkgName) {

        List<JSONArray> jsonArrayList = new LinkedList<>();

        if (!exportJsonArray(pkgName, jsonArrayList)) {

            return null;
        }

        if (jsonArrayList.size() <= 0) {

            return null;
        }

        List<Pair<String, List<JSONArray>>> pairs = new ArrayList<>();

        pairs.add(new Pair(pkgName, jsonArrayList));

        List<String> destPackageNameList = new ArrayList<>();

        String[] pathArray = exportJsonToFile(outputDir, pairs, destPackageNameList);

        // deleteDbFile resolves each path again through getDbFile, which goes through flipDbPath
        // once more.
        if (pathArray != null) {
            deleteDbFile(destPackageNameList);
        }

        return pathArray;
    }

    /**
     * Packages without a readable database or without rows are skipped. Returns null when none
     * remain or on any exception.
     */
    public static String[] getLatestCollector(String outputDir, List<String> pkgNameList) {

        try {

            List<Pair<String, List<JSONArray>>> pairs = new ArrayList<>();

            for(String pkgName : pkgNameList) {

                List<JSONArray> jsonArrayList = new LinkedList<>();

                if (!exportJsonArray(pkgName, jsonArrayList)) {

                    continue;
                }

                if (jsonArrayList.size() <= 0) {

                    continue;
                }

                pairs.add(new Pair(pkgName, jsonArrayList));
            }

            if (pairs.size() <= 0) {

                return null;
            }

            List<String> destPackageNameList = new ArrayList<>();

            String[] pathArray = exportJsonToFile(outputDir, pairs, destPackageNameList);

            if (pathArray != null) {
                deleteDbFile(destPackageNameList);
            }

            return pathArray;
        } catch (Throwable e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns collector.db inside the directory given by flipDbPath. Returns null when that path
     * is empty, is not a directory, or lacks the file. Every call goes through flipDbPath.
     */
    private static File getDbFile(String pkgName) {

        try {

            String dbDirPath = AppInfoCollector.flipDbPath(pkgName);

            if (TextUtils.isEmpty(dbDirPath)) {

                return null;
            }

            File dbDir = new File(dbDirPath);
            if (!dbDir.isDirectory()) {

                return null;
            }

            File dbFile = new File(dbDir, "collector.db");

            if (!dbFile.exists()) {

                return null;
            }

            return dbFile;

        } catch (Throwable e) {

            e.printStackTrace();
        }

        return null;
    }

    private static void deleteDbFile(List<String> pkgNameList) {

        for (String pkgName : pkgNameList) {

            File dbFile = getDbFile(pkgName);

            if (dbFile == null) {

                continue;
            }

            SqlUtils.deleteDatabase(dbFile);
        }
    }

    /**
     * Moves rows out of the shared lists into content until 2000 have been taken in this call. A
     * package whose list ends up empty is removed from pairs and named in emptyList. Example: A
     * with 1500 rows and B with 800 gives content A:1500, B:500, with A removed; the next call
     * takes B's last 300 rows and removes B.
     */
    private static void packPackageInfo(final Iterator<Pair<String, List<JSONArray>>> iterator, JSONObject content, final List<String> emptyList) {


        try {
            int currentCount = 0;

            boolean break2 = false;
            while (!break2) {

                if (!iterator.hasNext()) {

                    break;
                }

                final Pair<String, List<JSONArray>> pair = iterator.next();

                final JSONArray jar = new JSONArray();

                final List<JSONArray> jsonArrayList = pair.second;

                Iterator<JSONArray> jsonArrayIterator = jsonArrayList.iterator();

                while (jsonArrayIterator.hasNext()) {

                    jar.put(jsonArrayIterator.next());
                    // Removing each row as it is copied is what lets the loop in exportJsonToFile
                    // end once every list is drained.
                    jsonArrayIterator.remove();
                    currentCount++;

                    // at most 2000 rows per exported file
                    if (2000 <= currentCount) {

                        break2 = true;
                        break;
                    }

                }

                // A package cut off at the limit still gets its partial array here and stays in
                // pairs for the next file.
                content.put(pair.first, jar);

                if (jsonArrayList.size() <= 0) {

                    iterator.remove();
                    emptyList.add(pair.first);
                }
            }
        }catch (Throwable throwable) {

            throwable.printStackTrace();
        }
    }

    /**
     * Writes files until pairs is empty, so at least one file is always written. Each name ends
     * with the count of files already written, which keeps names distinct when several files share
     * a millisecond. A failed write returns null, and the caller then deletes nothing.
     */
    private static String[] exportJsonToFile(String outputDir, List<Pair<String,List<JSONArray>>> pairs, List<String> destPackageNameList) {

        try {

            List<String> strings = new ArrayList<>();

            do {
                JSONObject collectJsonObjects = new JSONObject();

                collectJsonObjects.put("ver", 1);

                JSONObject content = new JSONObject();

                packPackageInfo(pairs.iterator(), content, destPackageNameList);

                collectJsonObjects.put("content", content);

                File collectJsonFile = new File(outputDir, "collector-" + System.currentTimeMillis() + "-" + strings.size());

                if (!FileUtils2.writeStringToFile2(collectJsonFile, collectJsonObjects.toString())) {
                    return null;
                }

                strings.add(collectJsonFile.getAbsolutePath());

            }while (pairs.size() > 0);

            return strings.toArray(new String[strings.size()]);

        } catch (Throwable throwable) {

            throwable.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true only when the database exists and exportToJson returns 0. If opening fails,
     * create still returns an exporter with no database; exportTables then reports -10 and this
     * returns false. The exporter is closed on every path.
     */
    private static boolean exportJsonArray(String pkgName, List<JSONArray> jsonArrayList) {
        AppInfoCollectorJsonDBerExporter jsonDBerExporter = null;

        try {

            File dbPath = getDbFile(pkgName);

            if (dbPath == null) {

                return false;
            }

            IJsonDBer msger = new IJsonDBer() {
                @Override
                public void onError(int errCode, Throwable e) {

                    UUSandboxLog.a(TAG, "getLatestCollector()->json exporter(): errCode:" + errCode + " ,Throwable e:" + e.getMessage());
                }
            };

            jsonDBerExporter = AppInfoCollectorJsonDBerExporter.create(dbPath.getAbsolutePath(), msger);

            int e = jsonDBerExporter.exportToJson(jsonArrayList, msger);

            if (e != 0) {

                return false;
            }

        }catch (Throwable throwable) {

           throwable.printStackTrace();
           return false;

        } finally {

            if (null != jsonDBerExporter) {

                jsonDBerExporter.close();
            }

        }

        return true;
    }

    private static final String TAG = "AppInfoCollectorExporter";
}
