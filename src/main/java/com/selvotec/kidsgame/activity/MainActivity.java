/*
 * Runs one picture round after another on a 4-column grid. onCreate reads the difficulty and
 * category index from the launching intent, then sets the cell count (8, 12 or 16) and two
 * parallel image/name resource arrays. initView prepares the language, the grid and both native ad
 * views, then calls nextGame. nextGame advances a round counter: every third round shows an ad
 * screen instead of a grid, and the other rounds build a fresh MainAdapter. When the adapter calls
 * onFinished, drawBalloon slides balloons down and, after a delay that waits out a pause through
 * alive and pendingNext, shows the next button that calls nextGame again.
 */
package com.selvotec.kidsgame.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.selvotec.kidsgame.R;
import com.selvotec.kidsgame.adapter.MainAdapter;
import com.selvotec.kidsgame.base.BaseActivity;
import com.selvotec.kidsgame.common.Level;
import com.selvotec.kidsgame.common.SharedPreferenceKey;
import com.selvotec.kidsgame.common.Utils;
import com.selvotec.kidsgame.core.Algorithm;
import com.selvotec.kidsgame.custom.GridSpacingItemDecoration;
import com.selvotec.kidsgame.custom.animation.RandomAnimation;
import com.selvotec.kidsgame.interfaces.FinishGameListener;

public class MainActivity extends BaseActivity implements FinishGameListener {
	/**
	 * Parallel with names: names[i] is the string resource for the picture images[i], and
	 * Algorithm.getDataRandom receives both together.
	 */
	private int[] images;
	private int[] names;
	/**
	 * Cell count of the grid; with 4 columns, 8, 12 and 16 give 2, 3 and 4 rows.
	 */
	private int size = 8;

	private RecyclerView recyclerView;
	private View nextView;

	private String language;
	/**
	 * Rounds started; nextGame increments it before testing, so the first call sees 1 and shows a
	 * grid.
	 */
	private int count = 0;
	private NativeExpressAdView nativeAd;
	private View skipAdView;
	private NativeAd nativeAdFacebook;
	private FrameLayout nativeAdFacebookView;
	/**
	 * Set to false once the AdMob view fails to load; after that, ad screens and the skip button
	 * use the Facebook native ad.
	 */
	private boolean showGoogleAds = true;

	private Handler handler;
	private LinearLayout layoutBalloon;
	/**
	 * Display height in pixels; resetBalloon parks the balloon layout this far above its resting
	 * place.
	 */
	private int heightScreen;

	/**
	 * Thirteen drawables, indexed by values from Utils.getRandomBalloon, so those values must lie
	 * in 0..12.
	 */
	private int[] balloonImages = { R.drawable.balloon_1, R.drawable.balloon_2,
			R.drawable.balloon_3, R.drawable.balloon_4, R.drawable.balloon_5,
			R.drawable.balloon_6, R.drawable.balloon_7, R.drawable.balloon_8,
			R.drawable.balloon_9, R.drawable.balloon_10, R.drawable.balloon_11,
			R.drawable.balloon_12, R.drawable.balloon_13 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		handler = new Handler();
		heightScreen = getWindowManager().getDefaultDisplay().getHeight();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_main);
		layoutBalloon = (LinearLayout) findViewById(R.id.layout_balloon);
		skipAdView = findViewById(R.id.skip_ad);
		nextView = findViewById(R.id.next_practice);
		findViewById(R.id.back_main_imageview).setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			Level level = (Level) intent
					.getSerializableExtra(SetupActivity.INTENT_LEVEL);
			// Category index from the setup carousel, 0 when the extra is absent; only 0 to 3 fill
			// the arrays.
			int position = intent.getIntExtra(SetupActivity.POSITION, 0);

			switch (level) {
			case EASY:
				size = 8;
				recyclerView.setBackgroundResource(R.drawable.easy_frame);
				break;
			case MEDIUM:
				size = 12;
				recyclerView.setBackgroundResource(R.drawable.medium_frame);
				break;
			case HARD:
				size = 16;
				recyclerView.setBackgroundResource(R.drawable.hard_frame);
				break;

			default:
				break;
			}

			// Each case keeps images and names the same length: 19, 23, 21 and 16 entries. Case 3
			// has exactly as many pictures as a HARD grid has cells.
			switch (position) {
			case 0:
				images = new int[] { R.drawable.apple, R.drawable.apricot,
						R.drawable.avocado, R.drawable.banana,
						R.drawable.cherry, R.drawable.coconut,

						R.drawable.grape, R.drawable.grapefruit,
						R.drawable.kiwi, R.drawable.lemon, R.drawable.orange,
						R.drawable.pear, R.drawable.pineapple,
						R.drawable.pumpkin, R.drawable.raspberry,
						R.drawable.strawberry, R.drawable.tart,
						R.drawable.watermelon, R.drawable.mango };
				names = new int[] { R.string.apple, R.string.apricot,
						R.string.avocado, R.string.banana, R.string.cherry,
						R.string.coconut,

						R.string.grape, R.string.grapefruit, R.string.kiwi,
						R.string.lemon, R.string.orange, R.string.pear,
						R.string.pineapple, R.string.pumpkin,
						R.string.raspberry, R.string.strawberry, R.string.tart,
						R.string.watermelon, R.string.mango };
				break;

			case 1:

				images = new int[] { R.drawable.bagel, R.drawable.baked_beans,
						R.drawable.biscuit, R.drawable.bread,
						R.drawable.bubblegum, R.drawable.butter,
						R.drawable.cake, R.drawable.candy, R.drawable.cereal,
						R.drawable.cereals, R.drawable.cheese,
						R.drawable.chocolate, R.drawable.cookie,
						R.drawable.cotton_candy, R.drawable.croissant,
						R.drawable.cupcake, R.drawable.doughnut,
						R.drawable.egg, R.drawable.pancake,
						R.drawable.lollipop, R.drawable.marshmallow,
						R.drawable.gummy_bear, R.drawable.sandwich };
				names = new int[] { R.string.bagel, R.string.baked_beans,
						R.string.biscuit, R.string.bread, R.string.bubblegum,
						R.string.butter, R.string.cake, R.string.candy,
						R.string.cereal, R.string.cereals, R.string.cheese,
						R.string.chocolate, R.string.cookie,
						R.string.cotton_candy, R.string.croissant,
						R.string.cupcake, R.string.doughnut, R.string.egg,
						R.string.pancake, R.string.lollipop,
						R.string.marshmallow, R.string.gummy_bear,
						R.string.sandwich };
				break;
			case 2:
				images = new int[] { R.drawable.beetroot,
						R.drawable.bell_pepper, R.drawable.cabbage,
						R.drawable.carrot, R.drawable.chilli_pepper,
						R.drawable.corn, R.drawable.cucumber,
						R.drawable.eggplant, R.drawable.green_peas,
						R.drawable.jelly, R.drawable.mushroom, R.drawable.okra,
						R.drawable.onion, R.drawable.peas, R.drawable.potato,
						R.drawable.noodles, R.drawable.rice,
						R.drawable.spinach, R.drawable.spring_onion,
						R.drawable.tomato, R.drawable.zucchini };
				names = new int[] { R.string.beetroot, R.string.bell_pepper,
						R.string.cabbage, R.string.carrot,
						R.string.chilli_pepper, R.string.corn,
						R.string.cucumber, R.string.eggplant,
						R.string.green_peas, R.string.jelly,
						R.string.mushroom, R.string.okra, R.string.onion,
						R.string.peas, R.string.potato, R.string.noodles,
						R.string.rice, R.string.spinach,
						R.string.spring_onion, R.string.tomato,
						R.string.zucchini };
				break;
			case 3:
				images = new int[] { R.drawable.coffee,
						R.drawable.fruit_juice, R.drawable.honey,
						R.drawable.jam, R.drawable.milk, R.drawable.pasta,
						R.drawable.quesadilla, R.drawable.sandwich,
						R.drawable.tea, R.drawable.waffle, R.drawable.water,
						R.drawable.yogurt, R.drawable.cupcake,
						R.drawable.doughnut, R.drawable.egg,
						R.drawable.pancake };
				names = new int[] { R.string.coffee, R.string.fruit_juice,
						R.string.honey, R.string.jam, R.string.milk,
						R.string.pasta, R.string.quesadilla,
						R.string.sandwich, R.string.tea, R.string.waffle,
						R.string.water, R.string.yogurt, R.string.cupcake,
						R.string.doughnut, R.string.egg, R.string.pancake };
				break;
			default:
				break;
			}
		}
		// Runs even when no intent is present, in which case size stays 8.
		initView();
	}

	private void initView() {
		language = Utils
				.getSharePreferences(MainActivity.this, SharedPreferenceKey.LANGUAGE);
		// First run: fall back to the first key of languages_key and save it, so later reads find
		// a value.
		if (language == null) {
			language = getResources().getStringArray(R.array.languages_key)[0];
			Utils.saveSharePreferences(MainActivity.this,
					SharedPreferenceKey.LANGUAGE, language);
		}
		recyclerView.setHasFixedSize(true);
		// Span of 4 matches the GridLayoutManager below; 5 dp is converted to pixels for the gaps.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
				Utils.convertDpToPx(5), false));
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		nativeAd = (NativeExpressAdView) findViewById(R.id.admob_native_large);
		// Only failure is handled: it switches every later ad choice to the Facebook path.
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				showGoogleAds = false;
			}

		});
		// Loads at start-up, well before nextGame first makes this view visible on round 3.
		nativeAd.loadAd(request);
		nativeAdFacebookView = (FrameLayout) findViewById(R.id.native_facebook);
		// The Facebook ad is only requested when the layout has the native_facebook container.
		if (nativeAdFacebookView != null) {
			reNewNativeAdFacebook();
		}
		nextGame();

	}

	/**
	 * Builds a new NativeAd from the placement string and starts loading. On success it renders a
	 * 300-high view and appends it to nativeAdFacebookView; earlier children are not removed here.
	 * Errors, clicks and impressions are ignored.
	 */
	protected void reNewNativeAdFacebook() {
		nativeAdFacebook = new NativeAd(MainActivity.this,
				getString(R.string.face_native));
		nativeAdFacebook.loadAd();
		nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				View adView = NativeAdView.render(MainActivity.this,
						nativeAdFacebook, NativeAdView.Type.HEIGHT_300);
				nativeAdFacebookView.addView(adView);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}

		});

	}

	/**
	 * INVISIBLE keeps the banner's space so the layout does not jump. The grid branch of nextGame
	 * makes it visible again.
	 */
	private void hideLayoutControl() {
		mAdView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_main_imageview:
			onBackPressed();
			break;
		case R.id.music_main_imageview:
			break;
		case R.id.sound_main_imageview:
			break;
		case R.id.next_practice:
			nextGame();
			break;
		// Reloads whichever ad source is active so the next ad screen gets new content, then
		// starts the next round.
		case R.id.skip_ad:
			if (showGoogleAds) {
				nativeAd.loadAd(request);
			} else {
				reNewNativeAdFacebook();
			}
			nextGame();
			break;

		// Any other clicked view plays the pop sound and hides itself; resetBalloon makes such
		// views visible again.
		default:
			playSound(R.raw.baloon_pop);
			v.setVisibility(View.INVISIBLE);
			break;
		}
	}

	private void nextGame() {

		count++;
		// Trace: counts 1 and 2 show a grid, 3 a native ad, 4 and 5 a grid, 6 an interstitial, 9 a
		// native ad, 12 an interstitial.
		if (count % 3 == 0) {
			if (count % 6 == 0) {
				// Only swaps the next button for skip; the grid and native ad views are left as
				// they were.
				showInterstitial();
				nextView.setVisibility(View.GONE);
				skipAdView.setVisibility(View.VISIBLE);
			} else {
				if (showGoogleAds) {
					nativeAd.setVisibility(View.VISIBLE);
				} else {
					nativeAdFacebookView.setVisibility(View.VISIBLE);
				}
				hideLayoutControl();
				skipAdView.setVisibility(View.VISIBLE);
				nextView.setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the grid's space while the ad covers the
				// screen.
				recyclerView.setVisibility(View.INVISIBLE);
			}
		} else {
			// Resets every ad and overlay view before the new grid, so nothing from the ad screen
			// or the balloons stays shown.
			skipAdView.setVisibility(View.GONE);
			nextView.setVisibility(View.GONE);
			nativeAd.setVisibility(View.GONE);
			nativeAdFacebookView.setVisibility(View.GONE);
			layoutBalloon.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			mAdView.setVisibility(View.VISIBLE);
			// Row 0 holds picture ids and row 1 their name ids. The activity passes itself as the
			// FinishGameListener that later receives onFinished.
			int[][] randomImages = Algorithm.getDataRandom(size, images, names);
			recyclerView.setAdapter(new MainAdapter(this, randomImages[0],
					randomImages[1], size, language, this));
		}
	}

	/**
	 * Order matters: resetBalloon first moves the layout up by a screen height, so the animator
	 * below starts from there.
	 */
	private void drawBalloon() {
		resetBalloon();
		playSound(R.raw.cheer);
		// Local counter, separate from the round field, that cycles through ran. With 20 balloons
		// and ran of length 13, entries 0 to 6 are reused.
		int count = 0;
		int[] ran = Utils.getRandomBalloon();
		for (int i = 0; i < layoutBalloon.getChildCount(); i++) {
			try {
				ImageView imageView = (ImageView) layoutBalloon.getChildAt(i);
				imageView.setImageResource(balloonImages[ran[count % ran.length]]);
				imageView.clearAnimation();
				imageView.setAnimation(new RandomAnimation(imageView));
				count++;
			} catch (ClassCastException e) {
				LinearLayout layout = (LinearLayout) layoutBalloon
						.getChildAt(i);
				for (int j = 0; j < layout.getChildCount(); j++) {
					try {
						ImageView imageView = (ImageView) layout.getChildAt(j);
						imageView.setImageResource(balloonImages[ran[count
								% ran.length]]);
						imageView.clearAnimation();
						imageView.setAnimation(new RandomAnimation(imageView));
						count++;
					} catch (ClassCastException ee) {
						Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		layoutBalloon.setVisibility(View.VISIBLE);
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutBalloon
				.getLayoutParams();
		// Animates the top margin from its parked value to 0. With a 1920-pixel screen, it goes
		// from -1920 to 0 over 3000 ms, with requestLayout on each frame.
		ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				params.topMargin = (Integer) valueAnimator.getAnimatedValue();
				layoutBalloon.requestLayout();
			}
		});
		animator.setDuration(3000);
		animator.start();
		// After 5 seconds, shows the next button and hides the balloons. If the activity is paused
		// at that moment, this waits in pendingNext until onResume posts it again.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (alive) {
					nextView.setVisibility(View.VISIBLE);
					layoutBalloon.setVisibility(View.GONE);					
				} else {
					pendingNext = this;
				}
			}
		}, 5000L);
	}

	/**
	 * Does nothing unless SOUND_ON. Each call starts a thread with its own MediaPlayer, so sounds
	 * can overlap. Any exception, including a failed create, is printed and dropped.
	 */
	private void playSound(final int id) {
		if (SOUND_ON) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						final MediaPlayer mediaPlayer = MediaPlayer.create(
								MainActivity.this, id);
						mediaPlayer.setLooping(false);
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										// Each sound owns its player, so it is stopped and
										// released as soon as playback ends.
										mediaPlayer.stop();
										mediaPlayer.release();
									}
								});
						mediaPlayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onFinished() {
		drawBalloon();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before reposting so the stored runnable passes its alive check instead of saving
		// itself again.
		alive = true;
		if (pendingNext != null) {
			handler.post(pendingNext);
			pendingNext = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		alive = false;
	}
	
	/**
	 * True between onResume and onPause; read by the delayed runnable in drawBalloon.
	 */
	private boolean alive;

	/**
	 * The balloon runnable that found the activity paused; onResume posts it again.
	 */
	private Runnable pendingNext;

	/**
	 * Undoes a previous round: parks the balloon layout one screen height above and makes every
	 * balloon visible again. It uses the same one-level nesting as drawBalloon. No requestLayout
	 * is needed here because drawBalloon's animator requests layout right after.
	 */
	private void resetBalloon() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutBalloon
				.getLayoutParams();
		params.setMargins(0, -heightScreen, 0, 0);
		for (int i = 0; i < layoutBalloon.getChildCount(); i++) {
			try {
				((ImageView) layoutBalloon.getChildAt(i))
						.setVisibility(View.VISIBLE);
			} catch (ClassCastException e) {
				LinearLayout layout = (LinearLayout) layoutBalloon
						.getChildAt(i);
				for (int j = 0; j < layout.getChildCount(); j++) {
					try {
						layout.getChildAt(j).setVisibility(View.VISIBLE);
					} catch (ClassCastException ee) {
						Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Shows the interstitial after the base back handling.
		super.onBackPressed();
		showInterstitial();
	}
}
