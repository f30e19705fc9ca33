package com.norriren.framework.mvp;

/** A part of a page that is created with the page and destroyed with it. */
public interface ILifecycle {
    void create();

    void destroy();
}
