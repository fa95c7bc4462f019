/*
 * Tests SuggestActivity's Send against the places server. An empty name is refused with a toast, a
 * name arrives whole among the server's suggestions, and a stopped server gives the failure toast.
 * The request is answered off the main thread, so the tests wait with Phone.idleUntil for the
 * result toast.
 */
package com.calnolio.alon.onthemap;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import placesserver.PlacesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Suggesting a place. */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {
    private PlacesServer server;
    private SuggestActivity suggest;

    @Before
    public void openSuggest() throws Exception {
        server = Phone.startServer(Phone.SAMPLE_PLACES);
        suggest = Phone.tapAndOpen(Phone.launch(), "Suggest a place", SuggestActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fills the name field, then taps Send.
     */
    private void send(String name) {
        ((TextView) suggest.findViewById(R.id.txtPlace)).setText(name);
        Phone.tap(suggest, "Send");
    }

    @Test
    public void emptyFieldSendsNothing() {
        send("");

        assertEquals("Write the place name", ShadowToast.getTextOfLatestToast());
        assertTrue(server.suggestions().isEmpty());
    }

    @Test
    public void nameReachesTheServer() {
        // The ampersand checks that the name is encoded into the query and decoded whole by the
        // server, not split at the &.
        send("Peter & Paul Fortress");

        Phone.idleUntil(() -> "The place was sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Peter & Paul Fortress"), server.suggestions());
    }

    @Test
    public void noServerShowsTheFailure() {
        // With the server stopped, the request cannot connect and fails.
        server.stop();
        send("Petra Treasury");

        Phone.idleUntil(() -> "Sending place failed, please try again later".equals(ShadowToast.getTextOfLatestToast()));
    }
}
