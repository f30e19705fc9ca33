package com.gardatia.portal.network.bean;

/**
 * The common parent of the portal server's replies.
 */
public class BaseResponseBean {
}
