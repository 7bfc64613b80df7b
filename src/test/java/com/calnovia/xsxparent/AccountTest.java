package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;

import com.calnovia.xsxparent.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account jobs (J3–J9) through the app's own screens against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /** J3: a parent of one child goes straight to the main screen. */
    @Test
    public void loginWithOneChildOpensMain() throws Exception {
        AppDriver host = new AppDriver();
        assertEquals(MainActivity.class, host.logIn("13800138002", "def456").getClass());
    }
}
