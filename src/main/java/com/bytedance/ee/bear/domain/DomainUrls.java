package com.bytedance.ee.bear.domain;

import java.util.Locale;

/** Links to the help center's articles, served on the docs domain. */
public final class DomainUrls {
    private DomainUrls() {
    }

    /**
     * The article's link: zhArticle for Chinese readers, else enArticle, with anchor (when given)
     * as its fragment.
     */
    public static String build(String zhArticle, String enArticle, String anchor) {
        String host = DomainManager.getInstance().getPrimaryDomain();
        if (!host.contains("://")) {
            host = "https://" + host;
        }
        boolean zh = Locale.getDefault().getLanguage().equals("zh");
        String url = host + "/hc/" + (zh ? "zh-cn" : "en-us") + "/articles/" + (zh ? zhArticle : enArticle);
        return anchor == null || anchor.isEmpty() ? url : url + "#" + anchor;
    }
}
