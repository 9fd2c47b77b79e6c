package com.norbelia.zixun;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.StandInServer;

/** Base of the tests that talk to the server stand-in: it runs on a free port and the proxy setting points the app at it. */
public abstract class ServerTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 asks for any free port; port() gives the one chosen, which the proxy setting
        // below needs.
        server = StandInServer.start(0);
        // Only plain HTTP goes through this proxy; https requests use their own properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
