/*
 * Start screen where the user picks a difficulty, a language and a category page on a carousel
 * before launching MainActivity. onCreate warns and offers only a finishing OK button when there
 * is no network. It also sets up the overlapping carousel, restores or defaults the language
 * preference and prepares a hidden language list. The level field, EASY by default, changes with
 * the three difficulty items. onSelected sends it with the carousel position as intent extras. A
 * language picked in the list is saved to preferences, where MainActivity reads it.
 */
package com.selvotec.kidsgame.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selvotec.kidsgame.R;
import com.selvotec.kidsgame.adapter.CarouselPagerAdapter;
import com.selvotec.kidsgame.adapter.LanguageAdapter;
import com.selvotec.kidsgame.base.BaseActivity;
import com.selvotec.kidsgame.common.Level;
import com.selvotec.kidsgame.common.SharedPreferenceKey;
import com.selvotec.kidsgame.common.Utils;
import com.selvotec.kidsgame.interfaces.ItemPagerSelected;
import com.selvotec.kidsgame.interfaces.RecyclerItemClickListener;

public class SetupActivity extends BaseActivity implements ItemPagerSelected, RecyclerItemClickListener {
	/**
	 * Extra keys read by MainActivity.onCreate; the key strings differ from the constant names.
	 */
	public static final String POSITION = "resource";
	public static final String INTENT_LEVEL = "level";
	private TextView tvLanguage;
	private RecyclerView recyclerView;
	private Animation zoomIn;
	private View easy, medium, hard;
	public static final int LOOPS = 1000;
	public static int count = 4;
	/**
	 * Carousel page set as current in onCreate.
	 */
	public static int FIRST_PAGE = 4;
	public CarouselPagerAdapter adapter;
	public ViewPager pager;
	/**
	 * newArray ignores the requested size and returns an empty array, and createFromParcel returns
	 * null, so nothing is rebuilt from a parcel.
	 */
	public static final Parcelable.Creator<SetupActivity> CREATOR = new Parcelable.Creator<SetupActivity>() {
		@Override
		public SetupActivity[] newArray(int size) {
			return new SetupActivity[0];
		}

		@Override
		public SetupActivity createFromParcel(Parcel in) {
			return null;
		}
	};
	/**
	 * Default used when the user taps no difficulty, giving MainActivity an 8-cell grid.
	 */
	private Level level = Level.EASY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		// The dialog cannot be cancelled; OK finishes the activity. Setup below still runs while
		// the dialog shows.
		if (!Utils.isInternetAvailable(this)) {
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setMessage(getString(R.string.network_error));
			bld.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			bld.setCancelable(false);
			bld.create().show();

		}
		tvLanguage = (TextView) findViewById(R.id.choose_languge_textview);
		recyclerView = (RecyclerView) findViewById(R.id.language_recyclerView);
		findViewById(R.id.item_medium).setOnClickListener(this);
		findViewById(R.id.item_easy).setOnClickListener(this);
		findViewById(R.id.item_hard).setOnClickListener(this);
		easy = findViewById(R.id.check_item_easy);
		medium = findViewById(R.id.check_item_medium);
		hard = findViewById(R.id.check_item_hard);

		pager = (ViewPager) findViewById(R.id.myviewpager);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Half the screen width, by integer division: 1080 pixels gives (270)*2 = 540. Used as a
		// negative margin so the neighbouring pages overlap into view.
		int pageMargin = ((metrics.widthPixels / 4) * 2);
		pager.setPageMargin(-pageMargin);
		adapter = new CarouselPagerAdapter(this, getSupportFragmentManager(), this);
		pager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The adapter itself listens for page changes.
		pager.addOnPageChangeListener(adapter);
		pager.setCurrentItem(FIRST_PAGE);
		// Keeps three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomz_in);
		String language = Utils.getSharePreferences(SetupActivity.this, SharedPreferenceKey.LANGUAGE);
		// Same first-run fallback as MainActivity: the first key of languages_key is saved.
		if (language == null) {
			language = getResources().getStringArray(R.array.languages_key)[0];
			Utils.saveSharePreferences(SetupActivity.this, SharedPreferenceKey.LANGUAGE, language);
		}
		tvLanguage.setText(getTextLanguage(language));
		tvLanguage.setOnClickListener(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
		recyclerView.addItemDecoration(dividerItemDecoration);
		// The list adapter gets the current key and this activity as its item click listener.
		recyclerView.setAdapter(new LanguageAdapter(this, this, language));
	}

	@Override
	public void onClick(View v) {
		// Stops any running check-mark zoom before handling a new click.
		easy.clearAnimation();
		medium.clearAnimation();
		hard.clearAnimation();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_languge_textview:
			recyclerView.setVisibility(View.VISIBLE);
			recyclerView.startAnimation(AnimationUtils.loadAnimation(SetupActivity.this, R.anim.lg_bottom_up));
			break;
		// Each difficulty case stores the level, shows only its own check mark and zooms it with
		// the shared zoomIn animation.
		case R.id.item_easy:
			level = Level.EASY;
			easy.setVisibility(View.VISIBLE);
			medium.setVisibility(View.GONE);
			hard.setVisibility(View.GONE);
			easy.startAnimation(zoomIn);
			break;
		case R.id.item_hard:
			level = Level.HARD;
			easy.setVisibility(View.GONE);
			medium.setVisibility(View.GONE);
			hard.setVisibility(View.VISIBLE);
			hard.startAnimation(zoomIn);
			break;
		case R.id.item_medium:
			level = Level.MEDIUM;
			easy.setVisibility(View.GONE);
			medium.setVisibility(View.VISIBLE);
			hard.setVisibility(View.GONE);
			medium.startAnimation(zoomIn);
			break;
		// Tries the store's market URI first. If no activity handles it, it falls back to the web
		// store page.
		case R.id.rate_main_imageview: // Rate App
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the store out of this back stack; NEW_DOCUMENT with MULTIPLE_TASK
			// opens it as a separate task.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
			break;
		case R.id.share_main_imageview: // Share app
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					getString(R.string.share_head_content)
							+ "https://play.google.com/store/apps/details?id=" + getPackageName());
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSelected(int position) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(POSITION, position);
		intent.putExtra(INTENT_LEVEL, level);
		startActivity(intent);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public void onItemClickListener(View view, int position, String data) {
		tvLanguage.setText(getTextLanguage(data));
		recyclerView.setAdapter(new LanguageAdapter(this, this, data));
		recyclerView.setVisibility(View.GONE);
		recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lg_top_down));
		Utils.saveSharePreferences(this, SharedPreferenceKey.LANGUAGE, data);
	}

	@Override
	public void onBackPressed() {
		// A first back press only closes an open language list; the next one leaves the screen.
		if (recyclerView.getVisibility() == View.VISIBLE) {
			recyclerView.setVisibility(View.GONE);
			recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lg_top_down));
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Maps a language key to its display label through the parallel arrays languages_key and
	 * languages_value. A key at index 2 returns languages_value[2], and an unknown key returns "".
	 */
	private String getTextLanguage(String language) {
		String value = "";
		String[] listKey = getResources().getStringArray(R.array.languages_key);
		String[] listValue = getResources().getStringArray(R.array.languages_value);
		for (int i = 0; i < listKey.length; i++) {
			if (listKey[i].equals(language)) {
				value = listValue[i];
				break;
			}
		}
		return value;
	}
}
