/*
 * Common base for the app's screens: HTML-aware text setting, a press-fade click helper, intents
 * for mail, browser, dialer and SMS, a title setter, and AdMob banner and interstitial handling. A
 * subclass sets its layout first, because setTitle and loadAd look up views in it, and then calls
 * loadAd and loadInterstitial from onResume, as ArchiveTabActivity does. The time of the last
 * interstitial is kept in a static field of MyApplication, so the gap between full-screen ads
 * holds across all activities rather than per screen.
 */
package eu.allerel.sportbet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BaseActivity extends Activity {

	private String MY_AD_UNIT_ID = "";

	private AdView adView;
	private ViewGroup adHolder;

	// Interstitial
	private InterstitialAd mInterstitial;
	/**
	 * Minimum gap in milliseconds between interstitial shows; it stays 0 until onCreate sets it to
	 * 120000, which is two minutes.
	 */
	private int AD_DELAY = 0;
	private String admobInterstitialId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AD_DELAY = 120000;

		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
	}

	/**
	 * Views that are not TextViews, including null, are ignored.
	 */
	void setText(View v, Object text) {
		if (!(v instanceof TextView)) return;
		setText((TextView) v, text);
	}

	void setText(TextView v, Object text) {
		// Concatenating with an empty string turns numbers and other objects into text (null
		// becomes the word null). Strong tags are then mapped to b before the string is parsed as
		// HTML.
		Spanned s = Html.fromHtml((text + "").replace("<strong>", "<b>").replace("</strong>", "</b>"));
		if (v != null) v.setText(s);
	}

	public void initTouch(final View view, final Runnable run) {
		initTouch(view, new View.OnClickListener() {
			@Override public void onClick(View v) {
				run.run();
			}
		});
	}

	/**
	 * The touch listener only adds the fade feedback. Returning false leaves the event unconsumed,
	 * so the view still runs its normal click handling and fires onClickListener.
	 */
	public void initTouch(final View v, View.OnClickListener onClickListener) {
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					AlphaAnimation fade = new AlphaAnimation(1.0f, 0.75f);
					fade.setDuration(100);
					// Clearing first cancels a fade still running from the previous touch, so the
					// new one starts cleanly.
					v.clearAnimation();
					v.startAnimation(fade);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					AlphaAnimation fade = new AlphaAnimation(0.75f, 1.0f);
					fade.setDuration(100);
					v.clearAnimation();
					v.startAnimation(fade);
				}

				return false;
			}
		});

		v.setOnClickListener(onClickListener);
	}

	public void initTouch(final View view, final String url) {
		initTouch(view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBrowser(url);
			}
		});
	}

	/**
	 * Goes through a chooser so the user picks the mail app; this form takes several recipients at
	 * once.
	 */
	public void sendEmail(String emailsArray[], String subject, String text) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, emailsArray);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(emailIntent, "E-mail k\ufffdld\ufffdse..."));
	}

	public void sendEmail(String address, String subject, String text) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(emailIntent, "E-mail k\ufffdld\ufffdse..."));
	}

	public void openBrowser(String url) {
		Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		startActivity(browserIntent);
	}

	public void dialNum(String number) {
		// Whitespace around the number is trimmed so it does not end up inside the tel URI.
		String tel = "tel:" + number.trim();
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		dialIntent.setData(Uri.parse(tel));
		startActivity(dialIntent);
	}

	public void sendSms(String number, String body) {
		Uri uri = Uri.parse("sms:"+ number);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// sms_body is the extra that messaging apps read to prefill the message text.
		intent.putExtra("sms_body", body);
		startActivity(intent);
	}

	public void setTitle(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.title_txt);
		if (title != null) {
			setText(titleTxt, title);
		} else {
			titleTxt.setVisibility(View.INVISIBLE);
		}
	}

	public void loadAd() {
		// The unit id is read on every call but applied only when the AdView is first created.
		MY_AD_UNIT_ID = getResources().getString(R.string.banner_ad_unit_id);

		if(adView==null) {
			adView = new AdView(this);
			adView.setAdUnitId(MY_AD_UNIT_ID);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.refreshDrawableState();
			adView.setVisibility(View.VISIBLE);

			// The container is looked up once and kept; if the layout has no main_view, the banner
			// stays unattached and no request is sent on this call.
			if (adHolder == null) {
				adHolder = (ViewGroup) findViewById(R.id.main_view);
			}
			if (adHolder != null) {
				adHolder.addView(adView);

				// Create an ad request.
				AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("5888C3A0F323B0240E39398ED3A0A2B9")
					.build();
				adView.loadAd(adRequest);
			}
		} else {
			// Later calls, for example on each onResume, reuse the existing banner and only
			// request a new ad for it.
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("5888C3A0F323B0240E39398ED3A0A2B9")
				.build();
			adView.loadAd(adRequest);
		}
	}

	/*
	  Shows a loaded interstitial once AD_DELAY has passed since the last one,
	  then loads a new one. The new one is shown as soon as it loads only when
	  the delay has passed, nothing was ready to show and loadOnly is false.
	 */
	public void loadInterstitial(boolean loadOnly) {
		long currentTime = System.currentTimeMillis();
		// Time since the last interstitial shown by any activity, read from the shared timestamp;
		// a show at 100000 ms and a current time of 250000 give 150000, which passes the 120000
		// delay.
		long interval = currentTime - getLastAlertAdShow();

		boolean cached = true;
		if (interval < AD_DELAY) {
			if (mInterstitial != null && mInterstitial.isLoaded()) {
				return;
			}
		} else {
			if (mInterstitial != null && mInterstitial.isLoaded()) {
				mInterstitial.show();
				setLastAdShow(System.currentTimeMillis());

			} else {
				cached = loadOnly;
			}
		}

		admobInterstitialId = getResources().getString(R.string.interstitial_ad_unit_id);

		// A fresh InterstitialAd replaces the old one on every call that reaches this point,
		// including right after one was shown.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(admobInterstitialId);
		// Copied into a final local so the anonymous listener can read the decision made above.
		final boolean isCached = cached;
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (!isCached) {
					mInterstitial.show();
					setLastAdShow(System.currentTimeMillis());
				}
			}
		});

		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("D31CE1F400D7C2FE4151AA55E23ADFB0")
			.build();

		mInterstitial.loadAd(adRequest);

	}

	public void setLastAdShow(long dateInMilis) {
		MyApplication.lastInterstitialShow = dateInMilis;
	}

	public long getLastAlertAdShow() {
		return MyApplication.lastInterstitialShow;
	}


	@Override
	public void onDestroy() {
		// The banner is released before the activity is torn down; it is null if loadAd never ran.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
