package com.gardatia.net.http.upload;

/**
 * One block of a block upload: the hex MD5 of its bytes.
 */
public class FileSliceInfo {
    public final String sliceKey;

    public FileSliceInfo(String sliceKey) {
        this.sliceKey = sliceKey;
    }
}
