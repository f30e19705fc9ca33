package com.norriren.component.card.component.avatar

/** The avatar tag's props: whose avatar, its key if known, and its size in dp. */
class AvatarProps {
    var personID: String? = null
    var avatarKey: String? = null
    var size: Int = 40
}
