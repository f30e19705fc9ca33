package com.ss.android.lark.chat.entity.thread;

import java.io.Serializable;

/** A topic group (a chat in topic mode) and the signed-in user's setting in it. */
public class TopicGroup implements Serializable {
    public enum TopicGroupRole {
        UNKNOWN, PARTICIPANT, OBSERVER
    }

    public static class UserSetting implements Serializable {
        private TopicGroupRole topicGroupRole = TopicGroupRole.UNKNOWN;

        public TopicGroupRole getTopicGroupRole() {
            return topicGroupRole;
        }

        public void setTopicGroupRole(TopicGroupRole topicGroupRole) {
            this.topicGroupRole = topicGroupRole;
        }
    }

    private UserSetting userSetting;

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }
}
