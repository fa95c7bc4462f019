/*
 * Shows a fixed, scrollable text of game rules and closes when the back control is clicked. The
 * text is built by getInstructionsString and set once in onCreate.
 */
package com.calnolio.alon.onthemap;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

public class InstructionsActivity extends AppCompatActivity {

    private final Handler mHideHandler = new Handler();
    private TextView txtInstructions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);

        txtInstructions = (TextView)findViewById(R.id.txtInstructions);
        txtInstructions.setText(getInstructionsString());
        // Without a movement method a plain TextView does not scroll, so this lets text longer
        // than the view be scrolled inside it.
        txtInstructions.setMovementMethod(new ScrollingMovementMethod());
    }

    private String getInstructionsString() {
        String strInstructions =
        "How well do you know the world?\nTry to find the most popular places in the world on the map!\n\n" +
        "Find the shown place on the map by clicking on the 'Find' button.\n" +
        "If you can not find the place, you can skip to the next for 5 coins.\n" +
        "The first time you start playing, you get 10 coins, and each time you manage find a place, " +
        "you will get one additional coin.\n\n" +
        "Good luck!";

        return strInstructions;
    }

    /**
     * Has the signature of a layout onClick handler; finishing returns to whichever activity
     * started this one.
     */
    public void backClicked(View v) {
        finish();
    }


}
