package com.bytedance.ee.bear.list.folder;

/** A folder page that FolderFragmentComponent injects: a FolderBaseFragment implements it. */
public interface FolderFragmentInjectable {
}
