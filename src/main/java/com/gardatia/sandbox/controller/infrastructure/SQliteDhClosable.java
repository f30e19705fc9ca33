/*
 * Pools an SQLiteEncryptOpenHelper under a key in the shared DelayClosablePool so it can be reused
 * instead of closed. A recycled helper stays open for one minute: recycled at uptime 5000, it
 * expires at 65000, and then the pool closes it. obtain takes it out again for the caller, and
 * release closes it at once.
 */
package com.gardatia.sandbox.controller.infrastructure;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;

import java.util.concurrent.TimeUnit;

/**
 * DB db 管理，目的对同一个db，可以实现资源共用*/
public class SQliteDhClosable extends DelayClosablePool.DelayClosable {
    static {
        Covode.recordClassIndex(191264);
    }

    public final SQLiteEncryptOpenHelper sqliteHelper;
    public SQliteDhClosable(SQLiteEncryptOpenHelper sqliteHelper) {
        this.sqliteHelper = sqliteHelper;
        setDelay(TimeUnit.MINUTES.toMillis(1));
    }

    public static SQliteDhClosable obtain(String key) {
        return (SQliteDhClosable) DelayClosablePool.sPool.obtain(key, SQliteDhClosable.class);
    }

    public static void recycle(String key, SQLiteEncryptOpenHelper sqliteHelper) {
        if (sqliteHelper == null) {
            return;
        }

        DelayClosablePool.sPool.recycle(key, new SQliteDhClosable(sqliteHelper));
    }

    public static void release(String key) {
        DelayClosablePool.sPool.invalidate(key, SQliteDhClosable.class);
    }

    @Override
    void close() {
        super.close();
        if(sqliteHelper != null) {
            try {
                this.sqliteHelper.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
