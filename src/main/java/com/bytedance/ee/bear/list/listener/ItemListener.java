package com.bytedance.ee.bear.list.listener;

/** Hears the actions taken on the items of a docs list; the space list's item views take it. */
public interface ItemListener {
}
