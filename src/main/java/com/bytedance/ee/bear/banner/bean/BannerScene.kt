package com.bytedance.ee.bear.banner.bean

/** The place a banner is shown in. */
enum class BannerScene {
    BITABLE_LANDING
}
