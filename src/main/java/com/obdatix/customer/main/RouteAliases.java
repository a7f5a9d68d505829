package com.obdatix.customer.main;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes that callers name for a page that is written under another route: ARouter asks this
 * before it looks a path up.
 */
@Route(path = "/main/route_aliases")
public class RouteAliases implements PathReplaceService {

    private final Map<String, String> aliases = new HashMap<>();

    @Override
    public void init(Context context) {
        // the app's one login screen
        aliases.put("/login/login", "/login/login_with_pwd");
        aliases.put("/login/normal_login", "/login/login_with_pwd");
    }

    @Override
    public String forString(String path) {
        String target = aliases.get(path);
        return target != null ? target : path;
    }

    @Override
    public Uri forUri(Uri uri) {
        return uri;
    }
}
