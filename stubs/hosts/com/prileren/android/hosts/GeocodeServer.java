package com.prileren.android.hosts;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for Google's Geocoding API (maps.google.com/maps/api/geocode/json?latlng=LAT,LON):
 * answers the locality of the nearest place given to it (within 0.5 degrees) as
 * {"results":[{"address_components":[{"long_name","short_name","types":["locality","political"]}]}],
 * "status":"OK"}, else no results.
 */
public class GeocodeServer {
    private final List<Object[]> places = new CopyOnWriteArrayList<>();

    GeocodeServer(HttpServer server) {
        server.createContext("/maps/api/geocode/json", exchange -> {
            String[] latLng = String.valueOf(LocalHosts.query(exchange).get("latlng")).trim().split(",");
            String locality = null;
            try {
                locality = nearest(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // no place for an unreadable position
            }
            LocalHosts.replyJson(exchange, 200, locality == null ? "{\"results\":[],\"status\":\"ZERO_RESULTS\"}"
                    : "{\"results\":[{\"address_components\":[{\"long_name\":\"" + locality + "\",\"short_name\":\""
                    + locality + "\",\"types\":[\"locality\",\"political\"]}]}],\"status\":\"OK\"}");
        });
    }

    public void place(double lat, double lon, String locality) {
        places.add(new Object[]{lat, lon, locality});
    }

    private String nearest(double lat, double lon) {
        String locality = null;
        double best = 0.5;
        for (Object[] place : places) {
            double d = Math.max(Math.abs((double) place[0] - lat), Math.abs((double) place[1] - lon));
            if (d <= best) {
                best = d;
                locality = (String) place[2];
            }
        }
        return locality;
    }
}
