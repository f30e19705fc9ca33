package com.bytedance.ee.bear.domain.config;

import com.bytedance.ee.bear.domain.DomainManager;

import javax.inject.Inject;

/** A user's docs domains: the docs API is served on the primary domain. */
public class UserDocDomainConfig {
    @Inject
    public UserDocDomainConfig() {
    }

    public Domain getDomain() {
        return new Domain(new Docs(DomainManager.getInstance().getPrimaryDomain()));
    }

    public static class Domain {
        public final Docs docs;

        Domain(Docs docs) {
            this.docs = docs;
        }
    }

    public static class Docs {
        public final String apiHost;

        Docs(String apiHost) {
            this.apiHost = apiHost;
        }
    }
}
