/*
 * Holds one classification option. fastjson maps the space_class_id and space_class_name JSON keys
 * onto its two fields.
 */
package com.bytedance.ee.bear.wikiv2.home2.model

import com.alibaba.fastjson.annotation.JSONField
import com.bytedance.ee.util.io.NonProguard

class WikiSpaceClassification(
    @JSONField(name = "space_class_id") val spaceClassId: String,
    @JSONField(name = "space_class_name") val spaceClassName: String
) : NonProguard
