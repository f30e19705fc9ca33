package com.ss.android.lark.widget.photopicker

/** What the host gives the photo picker and preview. */
class PhotoPickerConfig private constructor() {
    /** Whether the organization bans screenshots of images. */
    interface SecurityComplianceDependency {
        fun isBanned(): Boolean
    }

    var securityComplianceDependency: SecurityComplianceDependency? = null

    companion object {
        private val INSTANCE = PhotoPickerConfig()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
