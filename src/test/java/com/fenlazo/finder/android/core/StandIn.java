package com.fenlazo.finder.android.core;

import com.cydalix.finder.server.FinderServer;
import com.cydalix.finder.server.Places;
import com.cydalix.finder.server.Store;
import com.fenlazo.finder.android.core.api.BaseFinderApiUtil;
import com.fenlazo.finder.android.core.api.FinderApiV1HessianImpl;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.util.java.Conf;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The stand-in server for one test: started in-process on a free port with its seed, and the app's
 * settings that name the server's usual address (127.0.0.1:8085) pointed at this one instead.
 */
public final class StandIn {

    static final String USUAL_ADDRESS = "http://127.0.0.1:8085";

    private StandIn() {
    }

    public static FinderServer start() throws IOException {
        Store store = new Store(Places.load());
        try (Reader seed = new InputStreamReader(FinderServer.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8)) {
            store.seed(seed);
        }
        FinderServer server = new FinderServer(0, store).start();
        for (Map.Entry<Object, Object> setting : Conf.effectiveProperties.entrySet()) {
            String value = (String) setting.getValue();
            if (value.startsWith(USUAL_ADDRESS)) {
                setting.setValue(server.base + value.substring(USUAL_ADDRESS.length()));
            }
        }
        // The app keeps its API objects and the service address for the process's life; a test's
        // server is new.
        BaseFinderApiUtil.serviceUrl = null;
        FinderApiV1HessianImpl.coreService = null;
        FinderApiFactory.api = null;
        return server;
    }
}
