/*
 * Tests PlaceActivity reached from MainActivity's buttons, against the sample places. It covers
 * which place the world and Israel games draw, how Skip charges and draws again, what happens when
 * nothing is left to draw, and how the places list and the arrows move the pager. Each test gets a
 * fresh server; noPlaceToDrawShowsOutOfPlacesWithFindOff swaps it for one serving an empty array.
 */
package com.calnolio.alon.onthemap;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;

import placesserver.PlacesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a country, skipping a place and the places list. */
@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest {
    private PlacesServer server;

    @Before
    public void startServer() throws Exception {
        server = Phone.startServer(Phone.SAMPLE_PLACES);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Works on any view holding the id, whether a pager page, a grid cell or a whole window.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Skip asks for confirmation first; the positive button runs it, and the idle lets its effects
     * reach the screen.
     */
    private static void confirmSkip(PlaceActivity play) {
        Phone.tap(play, "Skip");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    @Test
    public void playTheWorldDrawsAnEasiestWorldPlace() {
        // With no earlier MyPlaces, the world game draws one place of Country 1 and Difficulty 1,
        // stored with Status 1.
        PlaceActivity play = Phone.tapAndOpen(Phone.launch(), "Play the world", PlaceActivity.class);

        ArrayList<MyPlace> world = Phone.app().getMyWorldPlaces();
        assertEquals(1, world.size());
        MyPlace place = world.get(0);
        assertEquals(1, place.Country);
        assertEquals(1, place.Difficulty);
        assertEquals(1, new MyPlaceRepo(Phone.app()).getPlaceById(place.id).Status);
        View page = ((ViewPager) play.findViewById(R.id.placesPager)).getChildAt(0);
        // The place line is the name followed by ", "; the city has its own view.
        assertEquals(place.Name + ", ", text(page, R.id.txtPlace));
        assertEquals("Not been found yet", text(page, R.id.txtStatus));
        assertEquals("10", text(play.getWindow().getDecorView(), R.id.txtCoins));
    }

    @Test
    public void playIsraelDrawsFromIsraelOnly() {
        Phone.tapAndOpen(Phone.launch(), "Play Israel", PlaceActivity.class);

        assertEquals(0, Phone.app().getMyWorldPlaces().size());
        assertEquals(1, Phone.app().getMyCountryPlaces().size());
        assertEquals(2, Phone.app().getMyCountryPlaces().get(0).Country);
        assertEquals(1, Phone.app().getMyCountryPlaces().get(0).Difficulty);
    }

    @Test
    public void skipCostsFiveCoinsMarksThePlaceAndDrawsAnother() {
        PlaceActivity play = Phone.tapAndOpen(Phone.launch(), "Play the world", PlaceActivity.class);
        ArrayList<MyPlace> world = Phone.app().getMyWorldPlaces();
        // skipped is the object inside the app's list, so its Status change shows without
        // reloading.
        MyPlace skipped = world.get(0);

        confirmSkip(play);

        // One skip costs 5 of the 10 coins. The place gets status 4 in memory and in the repo, and
        // a second place is drawn and shown on page 1. At 5 coins Skip stays enabled; the second
        // skip leaves 0 and disables it.
        assertEquals(5, Phone.app().getCoins());
        assertEquals(4, skipped.Status);
        assertEquals(4, new MyPlaceRepo(Phone.app()).getPlaceById(skipped.id).Status);
        assertEquals(2, world.size());
        assertEquals(1, ((ViewPager) play.findViewById(R.id.placesPager)).getCurrentItem());
        assertEquals("5", text(play.getWindow().getDecorView(), R.id.txtCoins));
        assertTrue(play.findViewById(R.id.skipButton).isEnabled());

        confirmSkip(play);

        assertEquals(0, Phone.app().getCoins());
        assertFalse(play.findViewById(R.id.skipButton).isEnabled());
    }

    @Test
    public void skipWithNoPlaceLeftChargesNothing() {
        // Places 8 to 12 are marked skipped (status 4), leaving the Israel game nothing to draw.
        for (int id = 8; id <= 12; id++) {
            Phone.drawn(id, 4, id);
        }
        PlaceActivity play = Phone.tapAndOpen(Phone.launch(), "Play Israel", PlaceActivity.class);

        confirmSkip(play);

        AlertDialog outOfPlaces = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Out of places", text(outOfPlaces.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // Coins stay 10 and the list keeps its five places, so a skip that draws nothing charges
        // nothing.
        assertEquals(10, Phone.app().getCoins());
        assertEquals(5, Phone.app().getMyCountryPlaces().size());
    }

    @Test
    public void noPlaceToDrawShowsOutOfPlacesWithFindOff() throws Exception {
        server.stop();
        // Restarts the server on an empty array, so the start stores no places at all.
        server = Phone.startServer(Files.write(Files.createTempFile("places", ".json"), "[]".getBytes()));

        PlaceActivity play = Phone.tapAndOpen(Phone.launch(), "Play Israel", PlaceActivity.class);

        AlertDialog outOfPlaces = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Out of places", text(outOfPlaces.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        assertFalse(play.findViewById(R.id.findButton).isEnabled());
    }

    @Test
    public void listOpensTheTappedPlaceAndArrowsMoveBetweenPages() {
        // Place 1 is found and place 2 skipped, so the new draw lands on page 1 when the game
        // opens.
        Phone.drawn(1, 3, 1);
        Phone.drawn(2, 4, 2);
        PlaceActivity play = Phone.tapAndOpen(Phone.launch(), "Play the world", PlaceActivity.class);
        ViewPager pager = (ViewPager) play.findViewById(R.id.placesPager);
        assertEquals(1, pager.getCurrentItem());

        PlaceslistActivity list = Phone.tapAndOpen(play, "List", PlaceslistActivity.class);
        GridView grid = (GridView) list.findViewById(R.id.gridView);
        // The cell is asked of the adapter directly, without laying out the grid.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Eiffel Tower", text(cell, R.id.txtName));
        assertEquals("Found", text(cell, R.id.txtStatus));
        grid.performItemClick(cell, 0, 0);
        assertTrue(list.isFinishing());
        // The list's result is delivered by hand, with an intent for PlaceslistActivity as the
        // request.
        Intent listIntent = new Intent(play, PlaceslistActivity.class);
        shadowOf(play).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        // Tapping cell 0 returns to page 0, the found place: the button reads Show and the left
        // arrow hides on the first page.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Show", ((Button) play.findViewById(R.id.findButton)).getText().toString());
        assertEquals(View.INVISIBLE, play.findViewById(R.id.btnLeft).getVisibility());

        play.findViewById(R.id.btnRight).performClick();
        Phone.idle();

        // The right arrow reaches page 1, the last, so the right arrow hides and the button reads
        // Find again.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Find", ((Button) play.findViewById(R.id.findButton)).getText().toString());
        assertEquals(View.INVISIBLE, play.findViewById(R.id.btnRight).getVisibility());
    }
}
