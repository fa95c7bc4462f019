package com.calnolio.alon.onthemap;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import placesserver.PlacesServer;

/**
 * Starts the app here, as the README says: the places server stand-in with its sample data on
 * this machine, and MainActivity launched under Robolectric against it. It prints what the start
 * loaded and the first page of a world game. Not one of the tests: Maven runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        PlacesServer server = Phone.startServer(Phone.SAMPLE_PLACES);
        try {
            MainActivity main = Phone.launch();
            System.out.println("Places loaded: " + new PlaceRepo(main).getPlacesList().size()
                    + ", coins: " + Phone.app().getCoins());

            PlaceActivity play = Phone.tapAndOpen(main, "Play the world", PlaceActivity.class);
            View page = ((ViewPager) play.findViewById(R.id.placesPager)).getChildAt(0);
            for (int id : new int[] {R.id.txtPlace, R.id.txtCityName, R.id.txtDifficulty, R.id.txtStatus}) {
                System.out.println(((TextView) page.findViewById(id)).getText());
            }
        } finally {
            server.stop();
        }
    }
}
