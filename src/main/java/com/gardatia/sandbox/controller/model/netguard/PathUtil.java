/*
 * Finds per-user URL databases and decrypts their paths. getUserDirList lists the user directory
 * as parallel name and File lists. getUrlDbList maps each entry's "import" subfolder through
 * UrlCollector.flipDbPath and keeps only the entries with a path. decryptUrlDB decrypts each kept
 * path string with the key. At every stage the two lists of a Pair stay aligned index by index.
 */
package com.gardatia.sandbox.controller.model.netguard;

import android.util.Pair;

import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.b.b_2;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.control.export.UrlCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathUtil {

    static {
        Covode.recordClassIndex(191394);
    }

    // 添加元素前先交给大集合检测
    public static boolean arrayListAdd(ArrayList list, Object o) {
        // The list's add result is returned unchanged, which is always true for an ArrayList.
        b_2.a((List) list, null);
        return list.add(o);
    }

    /**
     * 解密url数据库
     *
     * @param key
     * @return
     */
    public static Pair<ArrayList<String>, ArrayList<String>> decryptUrlDB(String key) {

        ArrayList<String> ret1 = new ArrayList<String>();
        ArrayList<String> ret2 = new ArrayList<String>();

        Pair<List<String>, List<String>> pair = getUrlDbList();
        if (pair == null) {
            // With no user directories, the result is two empty lists, never null.
            return new Pair<ArrayList<String>, ArrayList<String>>(ret1, ret2);
        }

        for (int i = 0, j = pair.first.size(); i < j; i++) {
            Pair<Integer, String> p = SqlUtils.decrypt(pair.second.get(i),
                key);
            // Only entries whose decrypt status is 0 are kept. The token and the decrypted value
            // are appended together so both lists stay aligned.
            if (p.first == 0) {
                arrayListAdd(ret1, pair.first.get(i));
                arrayListAdd(ret2, p.second);
            }
        }

        return new Pair<ArrayList<String>, ArrayList<String>>(ret1, ret2);
    }

    public static Pair<List<String>, List<String>> getUrlDbList() {

        Pair<List<String>, List<File>> pair = getUserDirList();
        int size = pair.first.size();
        // Returns null when there are no user directories. When directories exist but none yields
        // a path, it returns a pair of empty lists, so callers must handle both cases.
        if (size == 0)
            return null;

        List<String> ret1 = new ArrayList<String>();
        List<String> ret2 = new ArrayList<String>();

        for (int i = 0; i < size; i++) {
            File f = new File(pair.second.get(i), "import");

            // A null path drops that user's token as well, keeping the two result lists the same
            // length.
            String path = UrlCollector.flipDbPath(f);
            if (path != null) {
                ret1.add(pair.first.get(i));
                ret2.add(path);

                UUSandboxLog.a(PathUtil.class.getSimpleName(), "getUrlDbList token:" + pair.first.get(i) + ";path:" + path);
            }
        }
        return new Pair<List<String>, List<String>>(ret1, ret2);
    }

    /**
     * 获取当前user目录列表
     *
     * @return
     */
    public static Pair<List<String>, List<File>> getUserDirList() {
        File dir = PathUtil2.getUserDir(AppEnv.getContext());
        // list() returns null when the directory cannot be read, which gives two empty lists.
        // Entry order follows list(), which is unspecified.
        String[] arrFile = dir.list();

        List<String> ret1 = new ArrayList<String>();
        List<File> ret2 = new ArrayList<File>();

        if (arrFile != null && arrFile.length > 0) {
            for (String f : arrFile) {
                ret1.add(f);
                File tempFile = new File(dir, f);
                ret2.add(tempFile);
                UUSandboxLog.a(PathUtil.class.getSimpleName(), "getUserDirList token:" + f + ";file:" + tempFile.getAbsolutePath());
            }
        }

        return new Pair<List<String>, List<File>>(ret1, ret2);
    }

}
