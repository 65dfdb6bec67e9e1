/*
 * Rewrites a full URL onto an override server, reading the system property again on every call.
 */
package com.dalritor.calsazo.api;

/**
 * Points the app's server URLs at another server: when the system property {@code api.server} is set
 * (for example {@code http://127.0.0.1:8080}), it replaces the scheme and host of each URL; unset, the
 * URLs stay as the code gives them.
 */
public final class ServerUrl {

    private ServerUrl() {
    }

    public static String of(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
