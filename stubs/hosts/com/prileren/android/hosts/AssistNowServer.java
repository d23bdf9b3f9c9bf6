package com.prileren.android.hosts;

import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for u-blox AssistNow (offline-live1/online-live1.services.u-blox.com):
 * /GetOfflineData.ashx and /GetOnlineData.ashx serve the offline/online data file given to it
 * (404 before), whatever the token and position asked with; the last query is kept.
 */
public class AssistNowServer {
    private volatile byte[] offline;
    private volatile byte[] online;
    public volatile String lastQuery;

    AssistNowServer(HttpServer server) {
        server.createContext("/GetOfflineData.ashx", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            LocalHosts.reply(exchange, 200, offline);
        });
        server.createContext("/GetOnlineData.ashx", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            LocalHosts.reply(exchange, 200, online);
        });
    }

    public void put(boolean isOnLine, byte[] data) {
        if (isOnLine) {
            online = data;
        } else {
            offline = data;
        }
    }
}
