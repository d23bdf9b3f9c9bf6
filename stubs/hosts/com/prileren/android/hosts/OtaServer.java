package com.prileren.android.hosts;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the firmware (OTA) server of the devices config (otaUrl
 * http://ota.example/firmware/MODEL): GET /firmware/MODEL answers the model's newest firmware as
 * {"version":"1.0.4","url":"BASE/files/MODEL-1.0.4.bin","md5":"..."} (404 before any release),
 * and GET /files/NAME serves the firmware files given to it.
 */
public class OtaServer {
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final String baseUrl;

    OtaServer(HttpServer server, String baseUrl) {
        this.baseUrl = baseUrl;
        server.createContext("/firmware/", exchange -> {
            String model = exchange.getRequestURI().getPath().substring("/firmware/".length());
            String answer = answers.get(model);
            LocalHosts.replyJson(exchange, answer == null ? 404 : 200, answer == null ? "{}" : answer);
        });
        server.createContext("/files/", exchange ->
                LocalHosts.reply(exchange, 200, files.get(exchange.getRequestURI().getPath().substring("/files/".length()))));
    }

    /** Makes firmware the model's newest version, announced with its own MD5. */
    public void release(String model, String version, byte[] firmware) {
        release(model, version, firmware, LocalHosts.md5(firmware));
    }

    /** As release, announced with the given MD5 (hex). */
    public void release(String model, String version, byte[] firmware, String md5) {
        String name = model + "-" + version + ".bin";
        files.put(name, firmware);
        answers.put(model, "{\"version\":\"" + version + "\",\"url\":\"" + baseUrl + "/files/" + name + "\",\"md5\":\"" + md5 + "\"}");
    }
}
