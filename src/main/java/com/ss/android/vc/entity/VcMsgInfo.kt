package com.ss.android.vc.entity

/**
 * A message the meeting server pushes to the client: an alert, a toast or a prompt, with an
 * optional call to action (CTA) that opens a feature's offer page.
 */
class VcMsgInfo(
    @JvmField var type: Int = 0,
    @JvmField var message: String? = null,
    @JvmField var cta: CTAParam? = null
) {
    class CTAParam(
        @JvmField var featureKey: String? = null,
        @JvmField var scene: String? = null,
        @JvmField var tenantId: String? = null,
        @JvmField var userId: String? = null
    )
}
