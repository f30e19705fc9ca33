package com.velnetec.platform.network.download.internal;

/**
 * The download engine's close helper.
 */
public class IoUtils extends com.gardatia.emm.uunetprotocol.base.IOUtils {
}
