// Stand-in for Yoga's layout inflater factory (com.facebook.yoga.android), which no registry
// serves. The real factory inflates Yoga's flexbox layout views; the Yoga engine is not in this
// build and no layout of the app uses those views, so the factory creates none and every view is
// left to the next factory or the inflater itself.
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public final class YogaViewLayoutFactory implements LayoutInflater.Factory {
    private static final YogaViewLayoutFactory INSTANCE = new YogaViewLayoutFactory();

    private YogaViewLayoutFactory() {
    }

    public static YogaViewLayoutFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
