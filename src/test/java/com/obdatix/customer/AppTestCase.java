package com.obdatix.customer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.database.DBHelper;
import com.obdatix.customer.login.service.LoginService;
import com.obdatix.customer.login.util.UserSessionUtil;
import com.obdatix.net.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.constants2.Settings;
import stubs.StubServer;

/**
 * Runs the app under Robolectric against a fresh server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        forgetLastApplication();
        server = StubServer.start();
        System.setProperty(Settings.HostKeys.apiHostKey, server.url());
    }

    /**
     * Robolectric makes an Application for each test in one process, while ARouter and the
     * database helper keep the first one for the process: they are started again on this test's.
     */
    private static void forgetLastApplication() throws Exception {
        setStatic(ARouter.class, "hasInit", false);
        setStatic(DBHelper.class, "helper", null);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, while requests go on in the background.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Logs the seeded user 13800000001 in. */
    protected static void logIn() {
        logIn("13800000001", "abc123");
    }

    /** Logs a user in through the stand-in and keeps them, as the login screen does. */
    protected static void logIn(String mobile, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        UserSessionUtil.saveLoginUser(RuntimeEnvironment.getApplication(),
                ApiFactory.create(LoginService.class).loginWithPwd(params).blockingFirst().body().getData());
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
