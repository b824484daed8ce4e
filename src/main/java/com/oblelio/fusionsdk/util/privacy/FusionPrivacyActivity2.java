/*
 * Shows the page named by the url intent extra in a WebView that fills the activity.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** 隐私政策页中的链接页面,地址为intent参数url */
public class FusionPrivacyActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// If the extra is missing, null is passed to loadUrl.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
