package com.bytedance.ee.bear.contract.route.parcelable

import java.io.Serializable

/** A wiki node to keep on the device, with the extra data its opener carries. */
class WikiEntry(
    val wikiToken: String?,
    val spaceId: String?,
    val objToken: String?,
    val parentWikiToken: String?,
    val title: String?,
    val extra: String?
) : Serializable

/** A wiki node as the docs API describes it: its space, token, document and the document's type. */
class WikiInfo(
    val spaceId: String?,
    val wikiToken: String?,
    val objToken: String?,
    val objType: Int,
    val title: String?
) : Serializable

/** A wiki node that was just created. */
class CreatedWikiNode(
    val spaceId: String?,
    val wikiToken: String?,
    val objToken: String?,
    val objType: Int,
    val title: String?,
    val url: String?
) : Serializable
