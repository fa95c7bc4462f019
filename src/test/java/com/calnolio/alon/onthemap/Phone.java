package com.calnolio.alon.onthemap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import placesserver.PlacesServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric stands for the phone: this starts the app as the launcher does, with the places
 * server stand-in on this machine, and plays a user's taps.
 */
class Phone {
    static final Path SAMPLE_PLACES = Paths.get("stubs/places-server/places.json");

    static PlacesServer startServer(Path places) throws IOException {
        return new PlacesServer(places, URI.create(PlacesClient.BASE_URL).getPort());
    }

    static PlacesManager app() {
        return (PlacesManager) RuntimeEnvironment.getApplication();
    }

    /** A place that the player drew in an earlier run, as MyPlaces keeps it. */
    static void drawn(int id, int status, int order) {
        MyPlace myPlace = new MyPlace();
        myPlace.id = id;
        myPlace.Status = status;
        myPlace.Order = order;
        new MyPlaceRepo(app()).insert(myPlace);
    }

    /** Launches MainActivity and waits until its loading dialog has closed. */
    static MainActivity launch() {
        // A phone plays the raw sounds; Robolectric only once it is told of them.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !ShadowDialog.getShownDialogs().isEmpty()
                && !ShadowDialog.getShownDialogs().get(0).isShowing());
        return main;
    }

    /** Taps the view that shows this text, then starts the activity that the tap asked for. */
    static <T extends Activity> T tapAndOpen(Activity activity, String text, Class<T> opened) {
        tap(activity, text);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(opened, intent).setup().get();
    }

    static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's queue until the condition holds: answers come from other threads. */
    static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
