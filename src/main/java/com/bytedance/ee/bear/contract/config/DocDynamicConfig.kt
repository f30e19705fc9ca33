package com.bytedance.ee.bear.contract.config

/** The docs configuration the server delivers: the domains the docs module serves on. */
data class DocDynamicConfig(val primaryDomain: String = "", val secondaryDomain: String = "")
