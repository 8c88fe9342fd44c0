/*
 * Calls the FinderApi built by FinderApiFactory directly against the test server started before
 * each test, with no screen involved. The tests sign in by number and password, sign in by the
 * phone's own number and then have the server expire that session, and check the error a wrong
 * password gives.
 */
package com.fenlazo.finder.android.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydalix.finder.server.FinderServer;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import com.fenlazo.util.android.FenlaZoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own API chain (FinderApiFactory: synchronizing, retrying and logging proxies around the
 * Hessian client) against the stand-in server.
 */
@RunWith(HostRunner.class)
@Config(application = FenlaZoApplication.class)
public class FinderApiStandInTest {

    FinderServer server;

    @Before
    public void startServer() throws Exception {
        PhoneHost.startServer(0);
        server = PhoneHost.server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Collects names in list order so a test can compare members without depending on ids.
     */
    static List<String> names(List<Asset> assets) {
        List<String> names = new ArrayList<>();
        for (Asset asset : assets) {
            names.add(asset.getName());
        }
        return names;
    }

    @Test
    public void signInByPhoneAndPasswordThenListTheFamily() throws Exception {
        FinderApi api = FinderApiFactory.getApi();
        assertTrue(api.auth("4255550100", "family1"));

        List<Asset> family = api.getAssets();
        assertTrue(names(family).containsAll(List.of("Sam", "Alex")));
    }

    @Test
    public void anExpiredSessionIsRenewedAndTheCallGoesThrough() throws Exception {
        FinderApi api = FinderApiFactory.getApi();
        // The carrier's sign-in by the phone's own number, which the renewal repeats.
        api.doMsisdnInsertion("4255550100");
        // Expiring the number's sessions makes the next call arrive with a dead session; getAssets
        // still returning both members shows the chain signed in again and repeated the call.
        server.store.expireSessions("4255550100");

        assertEquals(2, api.getAssets().size());
    }

    @Test
    public void aWrongPasswordIsBadCredentials() throws Exception {
        try {
            FinderApiFactory.getApi().auth("4255550100", "wrong1");
            // Reached if auth returns instead of throwing, whether it returns true or false.
            fail("signed in with a wrong password");
        } catch (FinderApiException e) {
            assertEquals(M.exception_authentication_bad_credentials.toString(), e.getMessage());
        }
    }
}
