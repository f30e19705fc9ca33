package com.bytedance.ee.bear.profile

import com.bytedance.ee.bear.facade.common.BaseActivity

/**
 * A docs screen shown over the one below it (its theme is translucent), which the user drags
 * away rather than leaving with a page transition.
 */
abstract class BaseSwipeCompatActivity : BaseActivity()
