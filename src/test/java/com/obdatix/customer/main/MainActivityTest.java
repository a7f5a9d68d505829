/*
 * A single Robolectric test shows that the "/main/mainfragment" route with a "tabIndex" string
 * starts `MainActivity`. It also checks that the started activity builds a tab bar with one child
 * view per entry in its `tabs` list.
 */
package com.obdatix.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.obdatix.navigation.router.core.api.Router;

import com.obdatix.customer.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

    @Test
    public void theLauncherRouteStartsTheTabHost() {
        Router.newInstance("/main/mainfragment").withString("tabIndex", "0").navigation();
        Application application = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertNotNull(activity.tabBar);
        // The number of child views in the tab bar equals the size of `tabs`.
        assertEquals(activity.tabs.size(), activity.tabBar.getChildCount());
    }
}
