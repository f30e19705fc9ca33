package com.gardatia.portal.network;

/**
 * The portal's management-server addresses, set from the configured server URL.
 */
public class Apis {
    public static final String DOWNLOAD_FILE = "/acme/mos/transfer/rest/v1/downloadFile";

    /**
     * The file download address; a file is named by the query userId, companyCode and fId.
     */
    public static String FILE_SERVER = DOWNLOAD_FILE;

    public static void setBaseUrl(String serverUrl) {
        FILE_SERVER = (serverUrl == null ? "" : serverUrl) + DOWNLOAD_FILE;
    }
}
