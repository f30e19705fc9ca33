package com.gardatia.emm.client.service.keyword;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * The keyword audit service of the app's process: it matches text against the keyword library,
 * whose words come from the controller's database (audit type 3) or from the JSON files set
 * through setAudit.
 */
public class KeywordService extends Service {
    private static final int AUDIT_TYPE_DB = 3;

    private static final IKeywordServiceInterface.Stub binder = new IKeywordServiceInterface.Stub() {
        @Override
        public int getAuditTypeId() {
            return AUDIT_TYPE_DB;
        }

        /**
         * Each entry is the path of a JSON keyword file.
         */
        @Override
        public void setAudit(List<String> paths) {
            if (paths != null) {
                for (String path : paths) {
                    KeywordLibrary.getInstance().loadFromJson(path);
                }
            }
        }

        @Override
        public List<String> checkText(String text, long now, long delay) {
            return match(text, AUDIT_TYPE_DB, null);
        }

        @Override
        public List<String> match(String text, int auditTypeId, Bundle others) {
            KeywordLibrary.getInstance().reloadFromDb(false);
            return KeywordLibrary.getInstance().match(text, auditTypeId);
        }
    };

    /** The service's binder, for a caller in the same process. */
    public static IBinder getInstance() {
        return binder;
    }

    /** The words joined by sep, for the logs. */
    public static String join(java.util.Collection<String> words, char sep) {
        StringBuilder sb = new StringBuilder();
        if (words != null) {
            for (String w : words) {
                if (sb.length() > 0) {
                    sb.append(sep);
                }
                sb.append(w);
            }
        }
        return sb.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
