package com.bytedance.ee.bear.list.folder;

/** A sub-folder page that FolderChildComponent injects: a FolderChildBaseFragment implements it. */
public interface FolderChildInjectable {
}
