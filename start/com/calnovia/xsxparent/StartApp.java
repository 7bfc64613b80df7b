package com.calnovia.xsxparent;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start on the Robolectric host (README: mvn -Pstart test): the replacement servers on
 * loopback, the launcher activity from the manifest in the app's own Application, then what shows.
 * -Dstart.pad=true starts the learning machine's own launcher entry instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("replacement servers: " + "http://127.0.0.1:" + AppDriver.startServers());
        AppDriver host = new AppDriver();
        if (Boolean.getBoolean("start.pad")) {
            host.launchPad();
        } else {
            host.launch();
        }
        Activity shown = host.settle(Long.getLong("start.millis", 3000));
        System.out.println("showing: " + shown.getClass().getName());
        for (String text : AppDriver.allTexts()) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        File png = AppDriver.snapshot(new File("target/start/screen.png").getAbsoluteFile());
        System.out.println("screen: " + png);
    }
}
