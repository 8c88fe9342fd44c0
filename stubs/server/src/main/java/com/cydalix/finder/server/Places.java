package com.cydalix.finder.server;

import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TLongLat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server (stubs/): the small place table (places.csv) behind the server's geocoding and
 * behind the stand-in for the outside place search (autocomplete and details), which the app's
 * GOOGLE_PLACES_HOST setting points at. Coordinates travel as microdegrees.
 */
public class Places {

    /** Beyond this distance from every place, a position has no address. */
    public static final double MAX_ADDRESS_METRES = 5000;

    public static class Place {
        public final String id;
        public final TAddress address;
        public final TLongLat location;

        Place(String id, TAddress address, TLongLat location) {
            this.id = id;
            this.address = address;
            this.location = location;
        }

        String description() {
            return address.streetaddr + ", " + address.city + ", " + address.state + ", " + address.country;
        }
    }

    public final List<Place> places = new ArrayList<>();

    /** Reads the table: a header line, then streetaddr,city,state,zipcode,country,latitude,longitude. */
    public Places(InputStream csv) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(csv, StandardCharsets.UTF_8));
        in.readLine();
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split(",");
            if (f.length == 7) {
                places.add(new Place("place" + (places.size() + 1), new TAddress(f[0], f[1], f[2], f[3], f[4]),
                        new TLongLat(Math.round(Double.parseDouble(f[6]) * 1e6), Math.round(Double.parseDouble(f[5]) * 1e6))));
            }
        }
    }

    public static Places load() throws IOException {
        try (InputStream csv = Places.class.getResourceAsStream("/places.csv")) {
            return new Places(csv);
        }
    }

    /** Great-circle distance in metres. */
    public static double metres(TLongLat a, TLongLat b) {
        double lat1 = Math.toRadians(a.latitude / 1e6);
        double lat2 = Math.toRadians(b.latitude / 1e6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.longitude - a.longitude) / 1e6);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Every place whose fields contain each field the query gives. */
    public List<Place> find(TAddress query) {
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (query != null && has(p.address.streetaddr, query.streetaddr) && has(p.address.city, query.city)
                    && has(p.address.state, query.state) && has(p.address.zipcode, query.zipcode)
                    && has(p.address.country, query.country)) {
                found.add(p);
            }
        }
        return found;
    }

    static boolean has(String field, String wanted) {
        return wanted == null || wanted.trim().isEmpty()
                || field.toLowerCase(Locale.US).contains(wanted.trim().toLowerCase(Locale.US));
    }

    /** The address of the nearest place, or null when none is near. */
    public TAddress address(TLongLat at) {
        Place nearest = null;
        for (Place p : places) {
            if (metres(at, p.location) <= MAX_ADDRESS_METRES
                    && (nearest == null || metres(at, p.location) < metres(at, nearest.location))) {
                nearest = p;
            }
        }
        return nearest == null ? null : nearest.address;
    }

    /** The centre of the ZIP code's places, or null for a ZIP code the table lacks. */
    public TLongLat zipCentre(String zipcode) {
        long lon = 0;
        long lat = 0;
        int n = 0;
        for (Place p : places) {
            if (p.address.zipcode.equals(zipcode)) {
                lon += p.location.longitude;
                lat += p.location.latitude;
                n++;
            }
        }
        return n == 0 ? null : new TLongLat(lon / n, lat / n);
    }

    /**
     * Place search, as its autocomplete answers: the places whose description or ZIP code contains
     * the input. A street address with a house number comes as five terms, other ones as four.
     */
    public JsonObject autocomplete(String input) {
        JsonArray predictions = new JsonArray();
        String wanted = input == null ? "" : input.trim().toLowerCase(Locale.US);
        for (Place p : places) {
            if (wanted.isEmpty() || !(p.description() + ", " + p.address.zipcode).toLowerCase(Locale.US).contains(wanted)) {
                continue;
            }
            String[] street = p.address.streetaddr.split(" ", 2);
            boolean numbered = street.length == 2 && street[0].matches("[0-9]+");
            JsonArray terms = new JsonArray();
            if (numbered) {
                terms.add(term(street[0]));
                terms.add(term(street[1]));
            } else {
                terms.add(term(p.address.streetaddr));
            }
            terms.add(term(p.address.city));
            terms.add(term(p.address.state));
            terms.add(term(p.address.country));
            JsonArray types = new JsonArray();
            types.add(numbered ? "street_address" : "route");
            JsonObject prediction = new JsonObject();
            prediction.addProperty("description", p.description());
            prediction.addProperty("place_id", p.id);
            prediction.addProperty("reference", p.id);
            prediction.add("terms", terms);
            prediction.add("types", types);
            predictions.add(prediction);
        }
        JsonObject reply = new JsonObject();
        reply.add("predictions", predictions);
        reply.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    static JsonObject term(String value) {
        JsonObject term = new JsonObject();
        term.addProperty("value", value);
        return term;
    }

    /** Place search, as its details answer for one place: its address and coordinates. */
    public JsonObject details(String reference) {
        JsonObject reply = new JsonObject();
        for (Place p : places) {
            if (p.id.equals(reference)) {
                JsonObject location = new JsonObject();
                location.addProperty("lat", p.location.latitude / 1e6);
                location.addProperty("lng", p.location.longitude / 1e6);
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = new JsonObject();
                result.addProperty("place_id", p.id);
                result.addProperty("formatted_address", p.description());
                result.add("geometry", geometry);
                reply.add("result", result);
            }
        }
        reply.addProperty("status", reply.has("result") ? "OK" : "NOT_FOUND");
        return reply;
    }
}
