/*
 * One space type option: its id and display name.
 */
package com.bytedance.ee.bear.wikiv2.home2.model

import com.bytedance.ee.util.io.NonProguard

class WikiSpaceType(
    val spaceTypeId: String,
    val spaceTypeName: String
) : NonProguard {

    companion object
}
