package com.gardatia.emm.uunetprotocol.base;

/** Told of each error while a database is turned into JSON. */
public interface IJsonDBer {
    void onError(int errCode, Throwable throwable);
}
