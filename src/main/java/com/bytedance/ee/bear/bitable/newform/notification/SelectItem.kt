/*
 * Mutable holder for one chosen item, where id and type are required and name and avatarKey are
 * optional.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.bytedance.ee.util.io.NonProguard

class SelectItem(
    var name: String? = null,
    var id: String,
    var avatarKey: String? = null,
    var type: String
) : NonProguard 
{

}
