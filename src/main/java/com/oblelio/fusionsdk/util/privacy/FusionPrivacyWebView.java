/*
 * WebView subclass with only the attribute constructor, so it can be declared in XML layouts.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** 隐私政策页WebView */
public class FusionPrivacyWebView extends WebView {

	public FusionPrivacyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
