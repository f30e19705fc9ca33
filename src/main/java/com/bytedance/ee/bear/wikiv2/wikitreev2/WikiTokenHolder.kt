/*
 * Wraps a single wiki token string in a holder with a read-only property.
 */
package com.bytedance.ee.bear.wikiv2.wikitreev2

class WikiTokenHolder(val wikiToken: String)
