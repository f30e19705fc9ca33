package com.ss.android.lark.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.kacrc.R;

/** View binding of layout activity_authorization_web (written by hand in the shape of a generated one). */
public final class ActivityAuthorizationWebBinding {
    private final android.widget.LinearLayout rootView;
    public final android.webkit.WebView webView;
    public final android.widget.TextView title;
    public final android.widget.ImageView backButton;

    private ActivityAuthorizationWebBinding(android.widget.LinearLayout rootView, android.webkit.WebView webView, android.widget.TextView title, android.widget.ImageView backButton) {
        this.rootView = rootView;
        this.webView = webView;
        this.title = title;
        this.backButton = backButton;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAuthorizationWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAuthorizationWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_authorization_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAuthorizationWebBinding bind(View rootView) {
        return new ActivityAuthorizationWebBinding((android.widget.LinearLayout) rootView, (android.webkit.WebView) rootView.findViewById(R.id.authorization_web_view), (android.widget.TextView) rootView.findViewById(R.id.authorization_title), (android.widget.ImageView) rootView.findViewById(R.id.authorization_back));
    }
}
