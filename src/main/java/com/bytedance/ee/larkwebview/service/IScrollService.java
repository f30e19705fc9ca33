package com.bytedance.ee.larkwebview.service;

import com.bytedance.ee.larkwebview.service.listener.OnViewScrollListener;

/** A web view's scroll events, to its listeners. */
public interface IScrollService {
    void addScrollListener(OnViewScrollListener listener);

    void removeScrollListener(OnViewScrollListener listener);
}
