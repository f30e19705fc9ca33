package com.bytedance.ee.bear.document;

/** A document plugin written against the second plugin interface; the host treats both alike. */
public abstract class DocumentPluginV2 extends DocumentPlugin {
}
