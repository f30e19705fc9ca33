/*
 * Identifies the device vendor by lowercasing Build.BRAND and Build.MANUFACTURER and searching
 * both for vendor keywords. Each isX property re-reads Build on every access and delegates to
 * matchesAny, and romInfo chooses a RomInfo from those checks. romInfoLazy caches the first
 * romInfo result through RomInfoSupplier, so that value is fixed once computed.
 */
package com.ss.android.lark.applock.util

import android.os.Build
import java.util.Locale

object RomDetector {

    private val HUAWEI_KEYWORDS = arrayOf("huawei")
    private val HONOR_KEYWORDS = arrayOf("honor")
    private val XIAOMI_KEYWORDS = arrayOf("xiaomi")
    private val OPPO_KEYWORDS = arrayOf("oppo")
    private val VIVO_KEYWORDS = arrayOf("vivo")
    private val ONEPLUS_KEYWORDS = arrayOf("oneplus")
    private val MEIZU_KEYWORDS = arrayOf("meizu")
    private val SMARTISAN_KEYWORDS = arrayOf("smartisan")
    private val SAMSUNG_KEYWORDS = arrayOf("samsung")
    private val SONY_KEYWORDS = arrayOf("sony")

    // Lazily computed ROM info.
    private val romInfoLazy: Lazy<RomInfo> = lazy(RomInfoSupplier)

    /**
     * A failure reading Build, a null value or an empty value all become "unknown". Locale.ENGLISH
     * keeps lowercasing the same under any device locale, so "Xiaomi" becomes "xiaomi".
     */
    private val brand: String
        get() = try {
            Build.BRAND?.lowercase(Locale.ENGLISH).orEmpty()
        } catch (throwable: Throwable) {
            ""
        }.ifEmpty { "unknown" }

    private val manufacturer: String
        get() = try {
            Build.MANUFACTURER?.lowercase(Locale.ENGLISH).orEmpty()
        } catch (throwable: Throwable) {
            ""
        }.ifEmpty { "unknown" }

    val isHuawei: Boolean get() = matchesAny(brand, manufacturer, HUAWEI_KEYWORDS)

    val isHonor: Boolean get() = matchesAny(brand, manufacturer, HONOR_KEYWORDS)

    val isXiaomi: Boolean get() = matchesAny(brand, manufacturer, XIAOMI_KEYWORDS)

    val isOppo: Boolean get() = matchesAny(brand, manufacturer, OPPO_KEYWORDS)

    val isVivo: Boolean get() = matchesAny(brand, manufacturer, VIVO_KEYWORDS)

    val isOnePlus: Boolean get() = matchesAny(brand, manufacturer, ONEPLUS_KEYWORDS)

    val isMeizu: Boolean get() = matchesAny(brand, manufacturer, MEIZU_KEYWORDS)

    val isSamsung: Boolean get() = matchesAny(brand, manufacturer, SAMSUNG_KEYWORDS)

    val isSony: Boolean get() = matchesAny(brand, manufacturer, SONY_KEYWORDS)

    val romInfo: RomInfo
        get() = when {
            // Xiaomi is tested before Huawei, so a device matching both keywords reports "xiaomi";
            // other vendors fall to "unknown".
            isXiaomi -> RomInfo(XIAOMI_KEYWORDS[0])
            isHuawei -> RomInfo(HUAWEI_KEYWORDS[0])
            else -> RomInfo("unknown")
        }

    /**
     * Matches by substring and returns true on the first keyword found in either string; an empty
     * keyword array gives false.
     */
    private fun matchesAny(brand: String, manufacturer: String, keywords: Array<String>): Boolean {
        keywords.forEach { keyword ->
            if (brand.contains(keyword) || manufacturer.contains(keyword)) return true
        }
        return false
    }

    data class RomInfo(val identifier: String)
}
