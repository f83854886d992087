/*
 * Hosts the game. It builds a full-screen layout with the GameView under a top-aligned banner ad,
 * then creates a GameController for the view. As the view's listener it forwards touches to the
 * controller, starts the game with the stored fish count when the surface appears, and frees game
 * resources when the surface goes away. onDestroy tears down the ad view, the controller and the
 * view in that order, and the pause and resume hooks also call into the ad view.
 */
package jp.co.briravex.android.game.drfish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.v92;
import game.engine.GameView;
import game.engine.GameViewListener;

public class DrFishActivity extends Activity implements GameViewListener {
    /**
     * Static, so it counts onCreate calls across activity instances in this process. The
     * controller treats a count of 1 as the first launch.
     */
    private static int launchCount = 0;
    private GameController controller;
    private AdView adView = null;
    private GameView gameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, which requestWindowFeature requires.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The view and the controller are given the application context, not the activity.
        Context context = getApplicationContext();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        setContentView(relativeLayout);
        // for GameView
        this.gameView = new GameView(context, metrics);
        this.gameView.setListener(this);
        relativeLayout.addView(this.gameView);
        // Initialize the ads SDK with the app id
        final String appId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        v92.b().a(this, appId, null);
        this.adView = new AdView(this);
        this.adView.setAdSize(AdSize.m);
        String adUnitId = getString(R.string.banner_ad_unit_id);
        this.adView.setAdUnitId(adUnitId);
        // Place the ad view to top of the screen.
        RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.adView.setLayoutParams(adViewLayoutParams);
        relativeLayout.addView(this.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        DrFishActivity.launchCount++;
        // startGame is deferred to onSurfaceCreated, because it needs the clip bounds that only
        // exist once the surface is created.
        this.controller = new GameController(context, this.gameView, DrFishActivity.launchCount);
    }

    @Override
    public boolean onTouch(int eventAction, float touchX, float touchY) {
        if (this.controller != null) {
            this.controller.onTouch(eventAction, touchX, touchY);
        }
        // Always consumes the touch, so the later move and up events keep arriving.
        return true;
    }

    @Override
    public void onSurfaceChanged(int pixelFormat, int width, int height) {

    }

    @Override
    public void onSurfaceDestroyed() {
        if (this.controller != null) {
            this.controller.releaseResources();
        }
    }

    @Override
    public void onSurfaceCreated() {
        if (this.controller != null) {
            SharedPreferences prefs = getSharedPreferences("DrFish", Context.MODE_PRIVATE);
            // Defaults to 15 when the settings screen has never saved a value. The settings screen
            // uses the same file, key and default.
            int fishCount = prefs.getInt("NumberOfFishes", 15);
            this.controller.startGame(fishCount);
        }
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.b();
            this.adView = null;
        }
        if (this.controller != null) {
            this.controller.destroy();
            this.controller = null;
        }
        if (this.gameView != null) {
            this.gameView.release();
            this.gameView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.d();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.e();
        }
    }
}
