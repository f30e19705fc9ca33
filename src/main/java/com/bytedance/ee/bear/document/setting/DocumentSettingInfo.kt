/*
 * Gson-mapped network result that carries the document's permission type, which stays null when
 * the response omits that field.
 */
package com.bytedance.ee.bear.document.setting

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.util.io.NonProguard
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DocumentSettingInfo : NetService.Result<Serializable>(), NonProguard {
    @SerializedName("permission_type")
    var permissionType: Int?=null
}
