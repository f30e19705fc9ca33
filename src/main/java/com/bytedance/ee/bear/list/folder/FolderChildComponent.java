package com.bytedance.ee.bear.list.folder;

/** Injects a sub-folder page (FolderChildBaseFragment) from its host's component. */
public interface FolderChildComponent {
    void inject(FolderChildInjectable fragment);
}
