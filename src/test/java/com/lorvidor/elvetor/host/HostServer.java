package com.lorvidor.elvetor.host;

import stubserver.StubServer;

/**
 * Starts the backend stand-in (stubs/server) on 127.0.0.1 once per test JVM and points the app's
 * base and log URLs at it, as a device's settings would. With -Dserver=off nothing is started and
 * the URLs point at a closed local port, so the app takes its network-error paths.
 */
public final class HostServer {
    private static StubServer server;

    private HostServer() {
    }

    public static synchronized StubServer up() {
        // Retrofit hands its callbacks to the main looper only where it sees the device's VM.
        System.setProperty("java.vm.name", "Dalvik");
        if ("off".equals(System.getProperty("server"))) {
            System.setProperty("elvetor.baseUrl", "http://127.0.0.1:9/");
            System.setProperty("elvetor.logUrl", "http://127.0.0.1:9/log/");
            System.setProperty("elvetor.ldnsUrl", "http://127.0.0.1:9/ldns");
            return null;
        }
        if (server == null) {
            server = StubServer.start(Integer.getInteger("port", 0));
        }
        System.setProperty("elvetor.baseUrl", server.getBaseUrl());
        System.setProperty("elvetor.logUrl", server.getBaseUrl() + "log/");
        System.setProperty("elvetor.ldnsUrl", server.getBaseUrl() + "ldns");
        return server;
    }
}
