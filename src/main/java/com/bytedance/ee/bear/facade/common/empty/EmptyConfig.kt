package com.bytedance.ee.bear.facade.common.empty

/** What an EmptyView shows for each state key (see EmptyState): a text and an icon. */
class EmptyConfig(val state: EmptyState)
