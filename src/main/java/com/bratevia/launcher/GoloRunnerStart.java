/*
 * Concrete game activity. onCreate starts the libGDX game, the ad banner, the market manager and
 * the save key, and then creates the MessageHandler that GameApplication's static senders post to.
 * The message codes below form the contract between those senders and MessageHandler's switch.
 * Lifecycle callbacks are forwarded to the ad manager and Chartboost, and activity results go to
 * MarketManager before the Play Games helper. Static helpers derive device identifiers, read
 * classpath resources and show a single reused toast.
 */
package com.bratevia.launcher;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ads.main.AdManager;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.market.MarketManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONObject;

public class GoloRunnerStart extends GameApplication {
	private static final String CHANNEL_FILE = "mmiap.xml";

	/*
	 * 排行榜提交标识和结果对话框标识
	 */
	private static final int POST_SCORE = 1;
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_SUCCESS = 1;
	private static final int DIALOG_ERROR = 2;

	private static final int RC_REQUEST = 10001;

	private static final int SHOW_RESULT = 0;
	/**
	 * These are the message codes MessageHandler switches on. Java requires the case labels there
	 * to be distinct, so a new code must not reuse any value in this list.
	 */
	public static final int DoOrder = 259;

	public static final int HIDEAD = 1;
	public static final int PURCHASE = 257;

	public static final int Query = 260;

	public static final int SHOWAD = 2;
	public static final int SHOWCJ = 515;
	public static final int SHOWDIALOG = 3;
	public static final int SHOWDTOAST = 4;
	public static final int SHOWEXITDIALOG = 9;
	public static final int SHOWIAP = 519;
	public static final int SHOWLAd = 514;
	public static final int SHOWLBD = 518;
	public static final int SHOWLOADAD = 17;
	public static final int SHOWRANKDIALOG = 6;
	public static final int SHOWUSERINPUTDIALOG = 5;

	public static final int SHOWUSERRANK = 7;
	public static final int SIGNIN = 517;
	public static final int SUBMIT = 16;
	public static final int UNLOCKACHIEVE = 516;
	public static final int WAITTING = 261;
	public static final int WAITTINGEND = 262;
	public static final int WXSHARE = 258;

	/**
	 * The running instance, set in onCreate. GameApplication's static senders reach myHandler
	 * through it.
	 */
	public static GameApplication mApp;

	private int _submitStatus;
	private EditText usernameText;
	private EditText emailText;
	private AlertDialog.Builder profiledialog;
	private ProgressDialog mProgressDialog;
	/**
	 * Shared by every showToast call, so a new message replaces the text of the toast already on
	 * screen instead of queuing another toast.
	 */
	private static Toast mToast = null;

	final int RC_RESOLVE = 5000;
	/**
	 * Request code for the leaderboard and achievement screens that MessageHandler starts.
	 */
	final int RC_UNUSED = 5001;

	AdManager mAdManager = null;

	GamingControl gs = null;
	public Handler myHandler = null;
	ProgressDialog waitingdialog = null;

	String dialogErrorMsg = "";
	String dialogSuccessMsg = "";

	public static String getDevUUID(Application app) {

		final TelephonyManager tm = (TelephonyManager) app.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// String concatenation turns a null id into the text "null", so the hashing below never
		// sees null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ android.provider.Settings.Secure.getString(
						app.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// The high 64 bits come from the ANDROID_ID hash. The low 64 bits come from the device id
		// hash shifted up 32 bits and OR'd with the SIM serial hash. The same inputs always give
		// the same UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uuid = deviceUuid.toString();
		return uuid;

	}

	/**
	 * 获取用户Mac地址和设备Id
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			// Fallback order for device_id: the telephony id first, then the Wi-Fi MAC, then
			// ANDROID_ID.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getResFileContent(String srcPath, Context context) {

		// get assets inputstream
		InputStream inputStream = context.getClass().getClassLoader()
				.getResourceAsStream(srcPath);
		String fileContent = null;
		// The path is looked up on the class loader of the context's class, so srcPath names a
		// classpath resource. When the resource is missing, the method returns null.
		if (inputStream != null) {
			// get reader
			StringBuilder sbu = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			try {
				// readLine drops line terminators and nothing re-adds them, so a resource
				// containing "a\nb" comes back as "ab".
				while (reader.ready()) {
					// readline
					sbu.append(reader.readLine());
				}
				// close
				reader.close();
			} catch (IOException e) {
				return null;
			}
			fileContent = sbu.toString();
		}
		return fileContent;
	}

	public static void showToast(Context context, String str, int length) {
		if (mToast == null) {
			// The first call fixes the context and duration. Later calls only replace the text, so
			// their length argument has no effect.
			mToast = Toast.makeText(context, str, length);
		} else {
			mToast.setText(str);
		}
		mToast.show();
	}

	public void dismissProgressDialog() {
		if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
			this.mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// MarketManager gets the result first. Only a false return passes it on to GameApplication
		// and from there to the Play Games helper.
		if (!MarketManager.getInstance()
				.handleActivityResult(requestCode, responseCode, intent)) {
			super.onActivityResult(requestCode, responseCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Chartboost consumes the back press when it returns true
		if (Chartboost.e())
			return;
		else
			super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the game starts so the static senders can find this activity. myHandler is
		// assigned last below, and the senders need it to be non-null.
		mApp = this;
		this.initGameApplication(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		gs = new GamingControl();

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.stencil = 8;
		initialize(gs, cfg);

		MarketManager.getInstance().init();
		mAdManager = new AdManager(this, MarketManager.getInstance()
				.getAdConfig());
		mAdManager.addBannerView();

		// Derived from device identifiers on every launch, so the key repeats across launches as
		// long as those identifiers stay the same.
		SaveData.userKey = getDevUUID(this.getApplication());
		waitingdialog = new ProgressDialog(GoloRunnerStart.this);
		myHandler = new MessageHandler(this, this.getMainLooper());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdManager != null) {
			mAdManager.destroyBanner();
		}
		Chartboost.g(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAdManager != null) {
			mAdManager.pauseBanner();
		}

		Chartboost.e(this);

	}

	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		switch (id) {
		case DIALOG_PROGRESS:
			break;
		// The message text comes from fields that must be filled before the dialog with this id is
		// shown.
		case DIALOG_SUCCESS:
			((AlertDialog) dialog).setMessage(this.dialogSuccessMsg);
			break;
		case DIALOG_ERROR:
			((AlertDialog) dialog).setMessage(this.dialogErrorMsg);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdManager != null) {
			mAdManager.resumeBanner();
		}

		Chartboost.d(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.b(this);

	}

	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void dopay(String proid, int price) {
	}
}
