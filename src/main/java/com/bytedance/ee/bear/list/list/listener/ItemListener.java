package com.bytedance.ee.bear.list.list.listener;

/** Hears the actions taken on the items of a docs list. */
public interface ItemListener extends com.bytedance.ee.bear.list.listener.ItemListener {
}
