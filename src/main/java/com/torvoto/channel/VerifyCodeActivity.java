/*
 * Shows a web page for a verification check and returns its answer to Lua. The URL and app id come
 * from intent extras. The page reads the app id through JsBridge.setAppID and reports its result
 * through JsBridge.getData. getData sends the user back to GameActivity and calls the Lua function
 * stored under VERIFYCOMPLETE with the result string.
 */
package com.torvoto.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naef.jnlua.LuaState;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.activity.GameActivity;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class VerifyCodeActivity extends Activity {
	/**
	 * Intent extra keys for the page URL and the app id the page asks for.
	 */
	public static String KEY_URL = "pyUrl";
	public static String KEY_APPID = "appid";

	private String mUrl;
	private String appID;

	private WebView webview;

	/**
	 * Instead of closing this screen, brings GameActivity up again; both the empty-URL case and
	 * getData go this way.
	 */
	public void finish() {
		Intent intent = new Intent(this, GameActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = this.getResources();
		// Layout and view ids are looked up by name at run time rather than through generated
		// resource constants.
		setContentView(res.getIdentifier("verify_layout", "layout", getPackageName()));
		mUrl = getIntent().getStringExtra(KEY_URL);
		appID = getIntent().getStringExtra(KEY_APPID);
		if (TextUtils.isEmpty(mUrl)) {
			finish();
			return;
		}

		webview = findViewById(res.getIdentifier("webview", "id", getPackageName()));
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this same view instead of an outside browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A page with a certificate error is not loaded.
				handler.cancel();
			}
		});
		webview.setWebChromeClient(new WebChromeClient());
		webview.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);


		// Page scripts reach the JsBridge methods below under the name JsBridge.
		webview.addJavascriptInterface(new JsBridge(), "JsBridge");
		webview.loadUrl(mUrl);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(Constants.TAG, "verify onDestroy");
	}

	public class JsBridge {
		@JavascriptInterface
		public void getData(final String data) {
			Log.e(Constants.TAG, "webview-getData: " + data);

			finish();

			// Called on the WebView's JavaBridge thread: the Lua work goes to the Corona thread.
			LuaHelper.runOnCorona(new ICallBackFunc() {
				@Override
				public void invoke() {
			LuaState L = CoronaApplication.getLuaState();
			// Looks up the function stored by getVerifyCodeTicket; if none is stored, the result
			// is only logged.
			L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.VERIFYCOMPLETE);
			if (L.isFunction(-1)) {
				Log.i(Constants.TAG, "has verify function");
				L.pushString(data);
				L.call(1,0);
			} else {
				Log.i(Constants.TAG, "no verify function");
			}
				}
			});
		}

		@JavascriptInterface
		public String setAppID() {
			return appID;
		}
	}
}
