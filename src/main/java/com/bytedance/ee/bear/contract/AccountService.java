package com.bytedance.ee.bear.contract;

/** The signed-in account the docs module works for. */
public interface AccountService {
    class Account {
        public String userId;
        public String token;

        public Account(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        public boolean hasLogin() {
            return token != null && !token.isEmpty();
        }
    }
}
