package com.bytedance.ee.bear.middleground.record.executor;

/**
 * A user's view-record settings for one document, as the docs server keeps them: whether the
 * user's visits are recorded, whether the user's avatar is shown to other visitors, and whether
 * the user may change each of the two. A permission the server does not state is granted.
 */
public class UserSetting {
    private boolean privacyEnabled;
    private boolean showAvatar;
    private Boolean privacyPermission;
    private Boolean avatarPermission;

    public boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    public void setPrivacyEnabled(boolean privacyEnabled) {
        this.privacyEnabled = privacyEnabled;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public boolean hasPrivacyPermission() {
        return privacyPermission == null || privacyPermission;
    }

    public void setPrivacyPermission(Boolean privacyPermission) {
        this.privacyPermission = privacyPermission;
    }

    public boolean hasAvatarPermission() {
        return avatarPermission == null || avatarPermission;
    }

    public void setAvatarPermission(Boolean avatarPermission) {
        this.avatarPermission = avatarPermission;
    }
}
