package com.gardatia.emm.uunetprotocol.base;

import java.io.File;

/**
 * A store whose backing file the protocol manager can place, replace and clear.
 */
public interface MutableDao {
    /**
     * Takes over the content of file; false when it is refused or cannot be copied.
     */
    boolean setDaoFile(File file);

    boolean clearDaoFile();

    /**
     * Where the store keeps its file; null leaves it without one.
     */
    void setPath(String path);
}
