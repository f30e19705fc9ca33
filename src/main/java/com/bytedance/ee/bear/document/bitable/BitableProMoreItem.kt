package com.bytedance.ee.bear.document.bitable

/** The "advanced permissions" item of the base's more panel. */
object BitableProMoreItem {
    /** Plain bases (0) and the user's own templates (1) support it; system templates do not. */
    @JvmStatic
    fun isSupportedTemplate(templateType: Int): Boolean = templateType == 0 || templateType == 1

    /**
     * Shown on a base or a document holding one, when its template supports it and the user is not
     * limited to perceiving it, and the permissions are on or the user may manage them.
     */
    @JvmStatic
    fun shouldShow(
        isTemplateSupported: Boolean,
        isMatchPerceive: Boolean,
        isPro: Boolean,
        isOwner: Boolean,
        isFa: Boolean,
        isBitable: Boolean,
        isDocument: Boolean
    ): Boolean = isTemplateSupported && !isMatchPerceive && (isBitable || isDocument) && (isPro || isOwner || isFa)
}
