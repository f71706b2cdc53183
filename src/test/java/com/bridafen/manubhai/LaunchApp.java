package com.bridafen.manubhai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric: the stand-in server (in this process, unless
 * -Dmanubhai.server.host/-Dmanubhai.server.port point at one already running), then the manifest's launcher, and
 * prints each screen the app reaches with its visible texts, writing a screenshot of each under
 * target/screenshots/. Not one of the tests: run it with  mvn -B test -Prun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppDriver app = new AppDriver();
        if (System.getProperty(com.bridafen.manubhai.sudip.xClients.SERVER_PORT_PROPERTY) == null) {
            app.startServer();
        } else {
            app.port = Integer.getInteger(com.bridafen.manubhai.sudip.xClients.SERVER_PORT_PROPERTY);
        }
        try {
            app.launch();
            String shown = null;
            long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 20) * 1000;
            while (System.currentTimeMillis() < end) {
                app.waitFor(() -> false, 500);
                String name = app.current.getClass().getSimpleName();
                String texts = app.texts();
                if (!(name + texts).equals(shown)) {
                    shown = name + texts;
                    System.out.println("=== " + name + " (server 127.0.0.1:" + app.port + ")");
                    System.out.print(texts);
                    System.out.println("=== screenshot: " + app.screenshot(name).getAbsolutePath());
                }
            }
        } finally {
            app.stop();
        }
    }
}
