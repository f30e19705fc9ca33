package com.bytedance.ee.bear.atfinder

/** Finds the people and documents a comment may mention, for the page that made it. */
interface AtFinder
