/*
 * Fetches a service address from a locator URL with an HTTP GET that carries the carrier name in a
 * "carrier" request header, and returns the whole response body decoded as UTF-8.
 */
package com.cydalix.finder.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceLocator {

    public static String locateService(String serviceLocatorUrl, String carrierName) throws IOException {
        final URL url = new URL(serviceLocatorUrl);
        final HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.addRequestProperty("carrier", carrierName);
        con.setRequestMethod("GET");

        final Reader reader = new InputStreamReader(con.getInputStream(), "UTF-8");
        try {
            final StringBuilder out = new StringBuilder();
            // Reads one char at a time until read returns -1 at end of stream; an empty body gives
            // an empty string.
            for (;;) {
                final int ch = reader.read();
                if (ch < 0) break;
                out.append((char) ch);
            }
            return out.toString();
        } finally {
            reader.close();
            con.disconnect();
        }
    }
}
