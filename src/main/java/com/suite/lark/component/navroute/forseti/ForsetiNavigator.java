package com.suite.lark.component.navroute.forseti;

import androidx.fragment.app.Fragment;

/** Finds the container a page is shown in. */
public final class ForsetiNavigator {
    private ForsetiNavigator() {
    }

    /** The nearest ancestor of fragment (a parent fragment, else its activity) that is a container. */
    public static ForsetiContainer findContainer(Fragment fragment) {
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof ForsetiContainer) {
                return (ForsetiContainer) parent;
            }
        }
        return fragment.getActivity() instanceof ForsetiContainer ? (ForsetiContainer) fragment.getActivity() : null;
    }
}
