package com.bytedance.ee.bear.document

/** A page's ability to tell the link it was opened with. */
class OriginUrlAbility(val originUrl: String)
