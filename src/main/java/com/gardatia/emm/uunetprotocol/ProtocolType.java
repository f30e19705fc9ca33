package com.gardatia.emm.uunetprotocol;

/**
 * The stores of the protocol manager, one file each.
 */
public enum ProtocolType {
    Url,
    Apn,
    Bssid,
    App,
    Vpn,
    UrlCateg,
    ShareList
}
