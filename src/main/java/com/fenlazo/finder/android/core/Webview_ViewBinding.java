/*
 * Binds the Webview activity's loading view, WebView and linear progress indicator by looking each
 * one up by id under a root view, and releases them again in unbind. The one-argument constructor
 * uses the window's decor view as that root, so the activity's content view must already be set
 * when it runs.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * ViewBinding that binds the {@link Webview} Activity to its views.
 */
public class Webview_ViewBinding implements Unbinder {
    public Webview target;

    @UiThread
    public Webview_ViewBinding(Webview target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Webview_ViewBinding(Webview target, View source) {
        this.target = target;

        target.mUpdatingScreen = Utils.findRequiredView(source, R.id.loading, "field 'mUpdatingScreen'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'progressBar'", LinearProgressIndicator.class);
    }

    @Override
    @CallSuper
  public void unbind() {
        Webview target = this.target;
        if (target == null) {
            // Clearing target below means a second unbind call always fails here rather than
            // silently nulling the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mUpdatingScreen = null;
        target.webView = null;
        target.progressBar = null;
    }
}
