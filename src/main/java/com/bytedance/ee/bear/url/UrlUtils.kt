/*
 * Recognizes URLs in text: whole-string and in-text matching against a shared regex, scheme
 * detection and prefixing, and scanning outward from a position over URL-like characters to find a
 * span's bounds. Patterns compile lazily on first use.
 */
package com.bytedance.ee.bear.url

import android.text.TextUtils
import com.bytedance.covode.number.Covode
import com.bytedance.ee.util.url.UrlRegexProvider
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object UrlUtils {
    init {
        Covode.recordClassIndex(28838)
    }

    // 每个具体字符的匹配模式
    private val charPattern: Pattern by lazy { Pattern.compile("[-a-zA-z:0-9%_+~#@.?!\$*,;=&\\\\/]", Pattern.CASE_INSENSITIVE) }

    // 至少连续4个字符单位匹配模式
    private val urlSubStringPattern: Pattern by lazy { Pattern.compile("[-a-zA-z:0-9%_+~#@.?!\$*,;=&\\\\/]{4,}", Pattern.CASE_INSENSITIVE) }

    // url匹配模式
    private val urlPattern : Pattern by lazy {Pattern.compile(UrlRegexProvider.getUrlRegex(), Pattern.CASE_INSENSITIVE)}

    @JvmStatic
    fun isUrl(str: String): Boolean {
        return urlPattern.matcher(str.trim()).matches()
    }

    @JvmStatic
    fun matchUrl(orgStr: CharSequence): Matcher {
        return urlPattern.matcher(orgStr)
    }

    @JvmStatic
    fun addHttpSchemeIfMissing(url: String?): String? {
        if (!TextUtils.isEmpty(url) && !hasUrlScheme(url)) {
            return "http://$url"
        }
        return url
    }

    @JvmStatic
    fun matchUrlSubString(orgStr: CharSequence): Matcher {
        return urlSubStringPattern.matcher(orgStr)
    }

    @JvmStatic
    fun hasUrlScheme(url: String?): Boolean {
        // find() searches anywhere, so a scheme in mid-string also counts.
        return url != null && Pattern.compile("(https?|ftp)://|(data|mailto):").matcher(url).find()
    }

    @JvmStatic
    fun isUrlChar(char: Char): Boolean {
       return  charPattern.matcher(char.toString()).matches()
    }

    @JvmStatic
    fun findUrlStart(index: Int, content: CharSequence): Int {
        var start = index
        // Scans left from index-1 and returns the first index of the run; for "x a.b" at index 4
        // it halts at the space and returns 2.
        start--
        while (start >=0 && start < content.length && isUrlChar(content[start])) {
            start--
        }
        start++
        return start
    }

    @JvmStatic
    fun findUrlEnd(index: Int, content: CharSequence): Int {
        var end = index
        // Mirrors findUrlStart: returns the last URL-char index after index, or index itself if
        // the next character is not one.
        end++
        while (end >=0 && end < content.length && isUrlChar(content[end])) {
            end++
        }
        end--
        return end

    }
}
