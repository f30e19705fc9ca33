/*
 * The space types and classifications available to choose from. When both lists are empty, there
 * is nothing to filter.
 */
package com.bytedance.ee.bear.wikiv2.home2.model

import com.bytedance.ee.util.io.NonProguard

class WikiSpaceFilterOption(
    val spaceTypes: List<WikiSpaceType>,
    val spaceClassifications: List<WikiSpaceClassification>
) : NonProguard
