package com.ss.android.lark.piece.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Ties a tree of pieces to its screen. Built over the root group, it gives every piece its host;
 * the pieces are created once the screen is created (or at once when there is no screen
 * lifecycle to follow, or on start) and destroyed with the screen. The screen passes on its
 * results and back presses.
 */
public class PieceManager {
    private final PieceGroup<?, ?> root;
    private final Context context;
    private final Activity activity;
    private final Bundle arguments;
    private boolean created;
    private boolean destroyed;

    private PieceManager(PieceManagerBuilder builder) {
        root = builder.root;
        context = builder.context;
        activity = builder.activity;
        arguments = builder.arguments != null ? builder.arguments : new Bundle();
    }

    public Context getContext() {
        return context;
    }

    /** The screen the pieces are on, or null when none was given. */
    public Activity getActivity() {
        return activity;
    }

    /** The pieces' arguments; empty when none were given. */
    public Bundle getArguments() {
        return arguments;
    }

    /** The first piece in the tree that is a type, or null. */
    public <T> T getPiece(Class<T> type) {
        return root.findPiece(type);
    }

    /** Creates the pieces now if they are not yet. */
    public void start() {
        if (!created && !destroyed) {
            created = true;
            root.onCreate();
        }
    }

    private void destroy() {
        if (created && !destroyed) {
            destroyed = true;
            root.onDestroy();
        }
    }

    public boolean isBackHandled() {
        return root.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        root.onActivityResult(requestCode, resultCode, data);
    }

    public static class PieceManagerBuilder {
        private final PieceGroup<?, ?> root;
        private final Context context;
        private Activity activity;
        private Bundle arguments;

        public PieceManagerBuilder(PieceGroup<?, ?> root, Context context) {
            this.root = root;
            this.context = context;
        }

        /** The screen whose lifecycle the pieces follow. */
        public PieceManagerBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PieceManagerBuilder bindActivity(Activity activity) {
            return setActivity(activity);
        }

        public PieceManagerBuilder activity(Activity activity) {
            return setActivity(activity);
        }

        public PieceManagerBuilder attach(Activity activity) {
            return setActivity(activity);
        }

        public PieceManagerBuilder setArguments(Bundle arguments) {
            this.arguments = arguments;
            return this;
        }

        public PieceManagerBuilder arguments(Bundle arguments) {
            return setArguments(arguments);
        }

        /** Fills what was not given: the context as the screen, and the screen's extras as arguments. */
        public PieceManagerBuilder withDefaults() {
            if (activity == null && context instanceof Activity) {
                activity = (Activity) context;
            }
            if (arguments == null && activity != null && activity.getIntent() != null) {
                arguments = activity.getIntent().getExtras();
            }
            return this;
        }

        public PieceManager build() {
            final PieceManager manager = new PieceManager(this);
            root.setHost(manager);
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onCreate(@NonNull LifecycleOwner owner) {
                        manager.start();
                    }

                    @Override
                    public void onDestroy(@NonNull LifecycleOwner owner) {
                        manager.destroy();
                    }
                });
            } else {
                manager.start();
            }
            return manager;
        }
    }
}
