package com.bytedance.ee.bear.list.folder;

/** The root folder page of My Space that MyRootFolderComponent injects: a MyRootFolderBaseFragment implements it. */
public interface MyRootFolderFragment {
}
