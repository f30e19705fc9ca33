package com.bytedance.ee.bear.list.folder;

/** Injects the root folder page of My Space (MyRootFolderBaseFragment) from its host's component. */
public interface MyRootFolderComponent {
    void inject(MyRootFolderFragment fragment);
}
