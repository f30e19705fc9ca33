package com.bytedance.ee.bear.list.folder;

/** Injects a folder page (FolderBaseFragment) from its host's component. */
public interface FolderFragmentComponent {
    void inject(FolderFragmentInjectable fragment);
}
