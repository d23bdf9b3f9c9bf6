package com.prileren.android.hosts;

import com.sun.net.httpserver.HttpServer;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the weather service (an OpenWeatherMap-style daily forecast):
 * GET /data/2.5/forecast/daily?q=CITY answers {"cod":"200","city":{"name"},"list":[{"dt","temp":
 * {"day","min","max"},"pressure","humidity","weather":[{"id"}]},...]} from the days given to it
 * for that city, 404 for another city, 500 while failing.
 */
public class WeatherServer {
    private final Map<String, StringBuilder> days = new ConcurrentHashMap<>();
    public volatile boolean failing;

    WeatherServer(HttpServer server) {
        server.createContext("/data/2.5/forecast/daily", exchange -> {
            String city = LocalHosts.query(exchange).get("q");
            StringBuilder list = city == null ? null : days.get(city);
            if (failing) {
                LocalHosts.replyJson(exchange, 500, "{\"cod\":\"500\",\"message\":\"internal error\"}");
            } else if (list == null) {
                LocalHosts.replyJson(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            } else {
                LocalHosts.replyJson(exchange, 200, "{\"cod\":\"200\",\"city\":{\"name\":\"" + city + "\"},\"list\":[" + list + "]}");
            }
        });
    }

    /** Adds a day to the city's forecast: dt in epoch seconds, degrees C, hPa, %, condition id. */
    public void day(String city, long dt, double temp, double min, double max, double pressure, int humidity, int id) {
        StringBuilder list = days.computeIfAbsent(city, c -> new StringBuilder());
        synchronized (list) {
            list.append(list.length() == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"temp\":{\"day\":%s,\"min\":%s,\"max\":%s},\"pressure\":%s,\"humidity\":%d,\"weather\":[{\"id\":%d}]}",
                    dt, temp, min, max, pressure, humidity, id));
        }
    }
}
