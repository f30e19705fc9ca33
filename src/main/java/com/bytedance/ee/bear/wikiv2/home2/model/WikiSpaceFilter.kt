/*
 * A selected type id and class id. When both are "all", no filtering applies.
 */
package com.bytedance.ee.bear.wikiv2.home2.model

import com.bytedance.ee.util.io.NonProguard

class WikiSpaceFilter (
    val spaceTypeId: String,
    val spaceClassId: String
) : NonProguard {
    fun isEmptyFilter() = spaceTypeId == "all" && spaceClassId == "all"

    companion object
}
