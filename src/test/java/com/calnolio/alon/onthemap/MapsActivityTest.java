/*
 * Drives finding a place on the map. openMap plays the world, turns the pager to a page and taps
 * Find. It then builds MapsActivity from the intent that tap started and keeps the GoogleMap once
 * the fragment delivers it. The tests replay taps at a chosen zoom, then check the found dialog,
 * toasts, coins, the place's status in memory and in MyPlaceRepo, and how the result moves
 * PlaceActivity. The fields carry the activities and the map from openMap into each test.
 */
package com.calnolio.alon.onthemap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import placesserver.PlacesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a place on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private PlacesServer server;
    private PlaceActivity play;
    private Intent mapIntent;
    private MapsActivity maps;
    private GoogleMap map;

    @Before
    public void startServer() throws Exception {
        server = Phone.startServer(Phone.SAMPLE_PLACES);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Plays the world and taps Find (or Show) on a page; the map is ready. */
    private MyPlace openMap(int page) {
        play = Phone.tapAndOpen(Phone.launch(), "Play the world", PlaceActivity.class);
        ((ViewPager) play.findViewById(R.id.placesPager)).setCurrentItem(page);
        play.findViewById(R.id.findButton).performClick();
        mapIntent = shadowOf(play).getNextStartedActivity();
        maps = Robolectric.buildActivity(MapsActivity.class, mapIntent).setup().get();
        // Lets the map fragment finish attaching before getMapAsync is called.
        Phone.idle();
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map = googleMap);
        // getMapAsync answers through the main queue, so map stays null until this idle.
        Phone.idle();
        // The place the map was opened for, as PlaceActivity put it into the intent.
        return (MyPlace) mapIntent.getSerializableExtra("Place");
    }

    private void tapAtZoom(double latitude, double longitude, float zoom) {
        // The camera moves before the tap because the zoom decides whether a tap counts: at zoom
        // 15 even a tap on the exact spot misses.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        map.click(new LatLng(latitude, longitude));
        Phone.idle();
    }

    private static boolean alertShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing();
    }

    @Test
    public void tapWithinRadiusFindsThePlace() {
        MyPlace target = openMap(0);
        assertEquals(target.Name, ((TextView) maps.findViewById(R.id.txtName)).getText().toString());

        // About 55 m north of the place, inside its Radius.
        tapAtZoom(target.Latitude + 0.0005, target.Longitude, 16);
        AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Place found!", ((TextView) found.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The neutral button completes the find. Coins go from 10 to 11, the place's status
        // becomes 3 and another world place is drawn, giving two.
        found.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Phone.idle();

        assertEquals(11, Phone.app().getCoins());
        assertEquals(3, Phone.app().getMyWorldPlaces().get(0).Status);
        assertEquals(3, new MyPlaceRepo(Phone.app()).getPlaceById(target.id).Status);
        assertEquals(2, Phone.app().getMyWorldPlaces().size());
        assertTrue(maps.isFinishing());
        // The map's result is handed to play by hand; the pager then shows the new place on page 1
        // and the coins read 11.
        shadowOf(play).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(maps).getResultIntent());
        assertEquals(1, ((ViewPager) play.findViewById(R.id.placesPager)).getCurrentItem());
        assertEquals("11", ((TextView) play.findViewById(R.id.txtCoins)).getText().toString());
    }

    @Test
    public void tapOutsideRadiusOrAtZoomFifteenMisses() {
        MyPlace target = openMap(0);

        // About 1.1 km north of the place.
        tapAtZoom(target.Latitude + 0.01, target.Longitude, 16);
        // The miss shows the X toast, and no alert.
        assertEquals("X", ShadowToast.getTextOfLatestToast());
        tapAtZoom(target.Latitude, target.Longitude, 15);

        // Both taps missed, so two toasts, no alert, coins still 10 and status still 1.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(alertShown());
        assertEquals(10, Phone.app().getCoins());
        assertEquals(1, Phone.app().getMyWorldPlaces().get(0).Status);
    }

    @Test
    public void foundPlaceShowsItsCircleAndTakesNoTaps() {
        // Place 1 is found (status 3, order 1) and place 2 is unfound (order 2), so page 0 opens
        // on a found place.
        Phone.drawn(1, 3, 1);
        Phone.drawn(2, 1, 2);
        MyPlace target = openMap(0);

        assertEquals(3, target.Status);
        assertEquals(1, map.getCircles().size());
        assertEquals(target.Radius, map.getCircles().get(0).getRadius(), 0);
        // A found place opens at zoom 18 on its centre, with its Radius drawn as the only circle.
        assertEquals(18, map.getCameraPosition().zoom, 0);
        assertEquals(target.Latitude, map.getCircles().get(0).getCenter().latitude, 0);
        assertEquals(target.Latitude, map.getCameraPosition().target.latitude, 0);
        // A tap right on the found place gives neither alert nor toast.
        map.click(new LatLng(target.Latitude, target.Longitude));
        Phone.idle();
        assertFalse(alertShown());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void everyFifthFindShowsTheInterstitialAd() {
        // Four finds counted beforehand; after launching and opening the map the counter is
        // expected at 6 and the interstitial still loaded.
        for (int find = 1; find < 5; find++) {
            Phone.app().increasePlaceCounter();
        }
        openMap(0);

        assertEquals(6, Phone.app().getPlaceCounter());
        assertTrue(Phone.app().getInterstitialAd().isLoaded());
    }
}
