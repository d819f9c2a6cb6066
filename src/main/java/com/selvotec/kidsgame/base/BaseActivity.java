/*
 * Base for the game's screens. It binds a background-music service, keeps the music and sound
 * switches in static flags backed by shared preferences, wires the optional switch buttons and ad
 * banner of whatever layout a subclass sets, and offers full-screen ads on back navigation.
 * onCreate must run before setContentView, because it builds the ad request that the banner loads
 * and starts the service binding; onResume then reloads both switches. The music flag reaches the
 * service through the connection callback and the switch handler, while other classes read
 * SOUND_ON directly before playing effects. Ads try the com.google.android.gms SDK first and use
 * com.facebook.ads when that one has no ad.
 */
package com.selvotec.kidsgame.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvotec.kidsgame.R;
import com.selvotec.kidsgame.activity.SetupActivity;
import com.selvotec.kidsgame.common.SharedPreferenceKey;
import com.selvotec.kidsgame.common.Utils;
import com.selvotec.kidsgame.core.MusicBackgroundSvc;
import com.selvotec.kidsgame.custom.animation.Animation;
import com.selvotec.kidsgame.custom.animation.AnimationListener;
import com.selvotec.kidsgame.custom.animation.ScaleInAnimation;
import com.selvotec.kidsgame.custom.animation.ScaleOutAnimation;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every screen shares the one bound service; it is null before the first connection
     * and after a disconnect.
     */
    protected static MusicBackgroundSvc mBoundService;

    /**
     * Static switches shared by all screens, where true means on; each onResume overwrites both
     * from preferences.
     */
    protected static boolean musicOn = true;

    public static boolean SOUND_ON = true;

    private ImageView musicImageView;

    private ImageView soundImageView;

    protected AdView mAdView;

    /**
     * Built in onCreate and used by the banner and the full-screen ad, so it must exist before
     * setContentView.
     */
    protected AdRequest request;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private com.facebook.ads.InterstitialAd interstitialAdFacebook;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID").build();
        initInterstitial();
        initMusic();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Looks up controls after each layout is set. Each one is optional, and a screen without
        // it skips that step.
        super.setContentView(layoutResID);

        musicImageView = (ImageView) findViewById(R.id.music_main_imageview);
        if (musicImageView != null)
            musicImageView.setOnClickListener(this);

        soundImageView = (ImageView) findViewById(R.id.sound_main_imageview);
        if (soundImageView != null)
            soundImageView.setOnClickListener(this);

        mAdView = (AdView) findViewById(R.id.admob_banner);
        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(request);
            // If the banner fails to load, a com.facebook.ads banner is added to the
            // banner_facebook container, provided the layout has one.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    FrameLayout  adContainer = (FrameLayout) findViewById(R.id.banner_facebook);
                    if (adContainer != null) {
                        com.facebook.ads.AdView adViewFacebook = new com.facebook.ads.AdView(
                                BaseActivity.this,
                                getString(R.string.face_banner),
                                AdSize.BANNER_HEIGHT_50
                        );
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.addView(adViewFacebook);
                        adViewFacebook.loadAd();
                    }
                }
            });
        }
    }

    protected void initMusic() {
        // BIND_AUTO_CREATE creates the service if needed; music starts only once the connection
        // callback arrives.
        intentMusic = new Intent(this, MusicBackgroundSvc.class);
        bindService(intentMusic, mConnection, Context.BIND_AUTO_CREATE);
    }

    protected static Intent intentMusic;

    /**
     * The same object is passed to unbindService in onDestroy, which needs the connection that was
     * bound.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {

            mBoundService = ((MusicBackgroundSvc.LocalBinder) service).getService();

            // Starts playback on connect only while the music switch is on.
            if (musicOn) {
                mBoundService.startMusic();
            }
        }

        public void onServiceDisconnected(ComponentName className) {

            mBoundService = null;
        }
    };

    private void getDataMusic() {
        try {
            // A preference of "0" or no value means on, and a missing value is written as "0" so
            // later reads agree. Any other value, such as the "1" saved by onClick, means off.
            String value = Utils.getSharePreferences(this, SharedPreferenceKey.KEY_MUSIC_ON);
            if (value == null || value.equals("0")) {
                musicOn = true;
                Utils.saveSharePreferences(this, SharedPreferenceKey.KEY_MUSIC_ON, "0");
                if (musicImageView != null)
                    musicImageView.setImageResource(R.drawable.ic_music_on);
            } else {
                musicOn = false;
                if (musicImageView != null)
                    musicImageView.setImageResource(R.drawable.ic_music_off);
            }

            value = Utils.getSharePreferences(this, SharedPreferenceKey.KEY_SOUND_ON);
            if (value == null || value.equals("0")) {
                SOUND_ON = true;
                Utils.saveSharePreferences(this, SharedPreferenceKey.KEY_SOUND_ON, "0");
                if (soundImageView != null)
                    soundImageView.setImageResource(R.drawable.ic_speaker_on);
            } else {
                SOUND_ON = false;
                if (soundImageView != null)
                    soundImageView.setImageResource(R.drawable.ic_speaker_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Flips a flag at once, then updates the icon, preference and service when the 200 ms
        // scale-out ends, and scales the icon back in.
        boolean launch = false;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.music_main_imageview:
                musicOn = !musicOn;
                ScaleOutAnimation scaleOutAnimation = new ScaleOutAnimation(musicImageView);
                scaleOutAnimation.setDuration(200);
                scaleOutAnimation.setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // If no service is bound yet, only the flag changes here, and the next
                        // onResume reloads it from the unchanged preference.
                        if (mBoundService != null) {
                            if (musicOn) {
                                musicImageView.setImageResource(R.drawable.ic_music_on);
                                mBoundService.startMusic();
                                Utils.saveSharePreferences(BaseActivity.this, SharedPreferenceKey.KEY_MUSIC_ON, "0");
                            } else {
                                musicImageView.setImageResource(R.drawable.ic_music_off);
                                Utils.saveSharePreferences(BaseActivity.this, SharedPreferenceKey.KEY_MUSIC_ON, "1");
                                mBoundService.stopMusic();
                            }
                        }
                        new ScaleInAnimation(musicImageView).setDuration(200).animate();
                    }
                });
                scaleOutAnimation.animate();
                break;

            case R.id.sound_main_imageview:
                // The sound switch needs no service, because code that plays effects reads
                // SOUND_ON itself.
                SOUND_ON = !SOUND_ON;
                ScaleOutAnimation soundScaleOutAnimation = new ScaleOutAnimation(soundImageView);
                soundScaleOutAnimation.setDuration(200);
                soundScaleOutAnimation.setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (SOUND_ON) {
                            soundImageView.setImageResource(R.drawable.ic_speaker_on);
                            Utils.saveSharePreferences(BaseActivity.this, SharedPreferenceKey.KEY_SOUND_ON, "0");
                        } else {
                            soundImageView.setImageResource(R.drawable.ic_speaker_off);
                            Utils.saveSharePreferences(BaseActivity.this, SharedPreferenceKey.KEY_SOUND_ON, "1");
                        }
                        new ScaleInAnimation(soundImageView).setDuration(200).animate();
                    }
                });
                soundScaleOutAnimation.animate();
                break;

        }

        if (launch) {
            startActivity(intent);
        }
    }

    /**
     * Gives subclasses the connection that initMusic bound, so they can bind or unbind with the
     * same object.
     */
    public ServiceConnection getmConnection() {
        return mConnection;
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps each screen in step with switches changed on another screen.
        getDataMusic();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Pairs with the bindService call that onCreate makes through initMusic.
        unbindService(mConnection);
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The slide-in transition is applied only below Android 7.0 (API 24).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            overridePendingTransition(R.anim.right_in, R.anim.hold);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The setup screen closes without an ad; any other screen offers a full-screen ad after
        // going back.
        if (getClass() != SetupActivity.class) {
            showInterstitial();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                overridePendingTransition(0, R.anim.right_out);
        }
    }

    private void initInterstitial() {
        // Builds and loads a fresh Google interstitial, and closing it builds the next. Each call
        // also rebuilds the Facebook one.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_fullscreen));
        mInterstitialAd.loadAd(request);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                initInterstitial();
            }
        });

        initInterstitialFace();
    }

    private void initInterstitialFace() {
        interstitialAdFacebook = new com.facebook.ads.InterstitialAd(this,
                getString(R.string.face_fullscreen));
        interstitialAdFacebook.loadAd();
        interstitialAdFacebook.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Dismissal reloads both ad types through initInterstitial.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                initInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    protected void showInterstitial() {

        // Prefers the Google ad when it is loaded, otherwise the Facebook one; if neither is
        // loaded, nothing shows. Posting to a Handler shows the ad after the current back-press
        // handling has finished.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show();
                }
            });
        } else {
            if (interstitialAdFacebook != null && interstitialAdFacebook.isAdLoaded()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAdFacebook.show();
                    }
                });
            }
        }
    }

}
