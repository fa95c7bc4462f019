/*
 * Checks what MainActivity's start does with the places server's answer: it stores places in
 * PlaceRepo, joins earlier MyPlaces draws into the world and country lists, applies each place's
 * Action and shows errors in a dialog. Each test serves either the sample data or a temp JSON file
 * built from place strings, on the port PlacesClient uses. stopServer shuts the server after every
 * test.
 */
package com.calnolio.alon.onthemap;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import placesserver.PlacesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start loads the places from the server and builds the game lists. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Stays null in serverDownShowsTheServerError, which is why stopServer checks it.
     */
    private PlacesServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * One place in the JSON form the server returns; only ID, Name, Country and Action vary. For
     * example, place(2, "Needs a new app", 1, 5) carries "Action":5.
     */
    private static String place(int id, String name, int country, int action) {
        return "{\"ID\":" + id + ",\"Name\":\"" + name + "\",\"CityName\":\"\",\"Latitude\":1,\"Longitude\":2,"
                + "\"Radius\":100,\"Country\":" + country + ",\"Difficulty\":1,\"Image\":\"\",\"Action\":" + action + "}";
    }

    /**
     * The places go into a fresh temp file as one JSON array, so the start receives exactly these
     * places.
     */
    private void serve(String... places) throws Exception {
        Path data = Files.createTempFile("places", ".json");
        Files.write(data, ("[" + String.join(",", places) + "]").getBytes());
        server = Phone.startServer(data);
    }

    /**
     * Errors from the start appear as the message of the latest dialog.
     */
    private static String errorMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startStoresPlacesAndJoinsMyPlacesIntoTheLists() throws Exception {
        server = Phone.startServer(Phone.SAMPLE_PLACES);
        // Places 2 and 9 were drawn earlier, with status 3 and 1; the assertions show them joining
        // the world and country lists by their data.
        Phone.drawn(2, 3, 1);
        Phone.drawn(9, 1, 1);

        Phone.launch();

        ArrayList<Place> stored = new PlaceRepo(Phone.app()).getPlacesList();
        // Twelve places are stored but only ten reach getAllPlaces.
        assertEquals(12, stored.size());
        assertEquals("Eiffel Tower", stored.get(0).Name);
        assertEquals(10, Phone.app().getAllPlaces().size());
        assertEquals(1, Phone.app().getMyWorldPlaces().size());
        assertEquals("Statue of Liberty", Phone.app().getMyWorldPlaces().get(0).Name);
        assertEquals(3, Phone.app().getMyWorldPlaces().get(0).Status);
        assertEquals(1, Phone.app().getMyCountryPlaces().size());
        assertEquals("Azrieli Center", Phone.app().getMyCountryPlaces().get(0).Name);
        assertEquals(10, Phone.app().getCoins());
        assertTrue(Phone.app().getInterstitialAd().isLoaded());
    }

    @Test
    public void otherActionsUpdateTheStoredPlace() throws Exception {
        // Place 1 is already stored; the server's Action 2 for the same ID replaces its name, and
        // no second row is added.
        new PlaceRepo(Phone.app()).insert(new Place(1, "Old name", "", 1, 2, 100, 1, 1, new byte[0]));
        serve(place(1, "New name", 1, 2));

        Phone.launch();

        assertEquals("New name", new PlaceRepo(Phone.app()).getPlaceById(1).Name);
        assertEquals(1, Phone.app().getAllPlaces().size());
    }

    @Test
    public void actionFiveAsksForAnUpdate() throws Exception {
        serve(place(1, "Kept", 1, 0), place(2, "Needs a new app", 1, 5));

        Phone.launch();

        assertEquals("App update required to continue", errorMessage());
        // Only the Action 0 place is stored, not the Action 5 one.
        assertEquals(1, new PlaceRepo(Phone.app()).getPlacesList().size());
    }

    @Test
    public void instructionsShowTheirText() throws Exception {
        server = Phone.startServer(Phone.SAMPLE_PLACES);
        InstructionsActivity instructions = Phone.tapAndOpen(Phone.launch(), "Instructions", InstructionsActivity.class);

        TextView text = (TextView) instructions.findViewById(R.id.txtInstructions);
        assertTrue(text.getText().toString().startsWith("How well do you know the world?"));
        Phone.tap(instructions, "Back");
        assertTrue(instructions.isFinishing());
    }

    @Test
    public void serverDownShowsTheServerError() {
        // No server is running, so the request fails.
        Phone.launch();

        assertEquals("Error on the app server. Try again later", errorMessage());
        assertEquals(0, Phone.app().getAllPlaces().size());
    }
}
