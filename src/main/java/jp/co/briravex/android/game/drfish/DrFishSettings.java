/*
 * Lets the player choose the number of fish with a seek bar from 0 to 100, stored under the same
 * preference key the game reads. The bar starts from the stored value, or 15 if none exists, and
 * whatever it holds is written back on every pause.
 */
package jp.co.briravex.android.game.drfish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

public class DrFishSettings extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Get settings
        SharedPreferences prefs = getSharedPreferences("DrFish", Context.MODE_PRIVATE);
        int fishCount = prefs.getInt("NumberOfFishes", 15);
        TextView textView = (TextView) findViewById(R.id.textView1);
        // The no_fish resource formats the count into the label.
        String noFishStr = getString(R.string.no_fish, fishCount);
        textView.setText(noFishStr);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar1);
        // The maximum is set before the progress so that a stored count above the default maximum
        // is not clamped.
        seekBar.setMax(100);
        seekBar.setProgress(fishCount);
        FishCountListener seekListener = new FishCountListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar1);
        int fishCount = seekBar.getProgress();
        // Save preference
        SharedPreferences prefs = getSharedPreferences("DrFish", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("NumberOfFishes", fishCount);
        // apply writes in the background, so onPause does not wait on storage.
        editor.apply();
    }
}
