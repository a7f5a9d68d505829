/*
 * Wraps one ARouter Postcard, built for the path when the Router is made. Each with call puts an
 * extra on that postcard and returns the same Router for chaining, and a navigation call starts
 * the route.
 */
package com.obdatix.navigation.router.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/**
 * The app's navigation builder: a route path and its extras, handed to ARouter.
 */
public class Router {

    private final Postcard postcard;

    private Router(String path) {
        postcard = ARouter.getInstance().build(path);
    }

    public static Router newInstance(String path) {
        return new Router(path);
    }

    public Router withString(String key, String value) {
        postcard.withString(key, value);
        return this;
    }

    public Router withLong(String key, long value) {
        postcard.withLong(key, value);
        return this;
    }

    public Router withInt(String key, int value) {
        postcard.withInt(key, value);
        return this;
    }

    public Router withBoolean(String key, boolean value) {
        postcard.withBoolean(key, value);
        return this;
    }

    public Router withSerializable(String key, Serializable value) {
        postcard.withSerializable(key, value);
        return this;
    }

    /**
     * Adds every extra of the bundle.
     */
    public Router withBundle(Bundle bundle) {
        postcard.with(bundle);
        return this;
    }

    /**
     * Without a context, ARouter uses the one it was initialised with. The returned object is what
     * ARouter gives for the route, such as a fragment instance for a fragment route.
     */
    public Object navigation() {
        return postcard.navigation();
    }

    public Object navigation(Context context) {
        return postcard.navigation(context);
    }

    /**
     * Starts the route for a result, so the activity gets requestCode back.
     */
    public void navigation(Activity activity, int requestCode) {
        postcard.navigation(activity, requestCode);
    }
}
