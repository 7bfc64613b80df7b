/*
 * Launches the app once as on a first start, checks that the terms prompt appears, accepts it with
 * 同意, and asserts that the login screen follows.
 */
package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnovia.xsxparent.activity.LoginActivity;
import com.calnovia.xsxparent.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start asks for the terms; accepting them leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Starts the servers once for this class.
        AppDriver.startServers();
    }

    @Test
    public void acceptingTheTermsLeadsToLogin() throws Exception {
        AppDriver host = new AppDriver();
        host.launch();
        // The splash screen still shows after 500 ms because it waits for the terms answer.
        assertEquals(SplashActivity.class, host.settle(500).getClass());
        assertTrue(AppDriver.allTexts().contains("服务条款和隐私政策提示"));
        assertTrue(host.click("同意"));
        // 1500 ms lets the splash finish and hand over to the login screen.
        assertEquals(LoginActivity.class, host.settle(1500).getClass());
    }
}
