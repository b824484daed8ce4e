/*
 * Shows a privacy page in a WebView and records the user's consent through FsLocalSaveHelper and
 * FusionSDK. onCreate inflates a layout found by name, hides the content, loads a URL built from
 * the platform tag and project name, and starts a 10-second timer. When a page finishes, injected
 * JavaScript passes its HTML to InJavaScriptLocalObj. refreshHtmlContent then either shows the
 * buttons or records consent and closes. Links open FusionPrivacyActivity2. Confirming records
 * consent and continues SDK setup, while refusing records the refusal and ends the process.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class FusionPrivacyActivity extends Activity implements View.OnClickListener
{
    private FusionPrivacyWebView wvContent;
    private Button               btnConfirm;
    private Button               btnRefuse;
    private Button               btnFirstLoading;
    private TextView               tvContent;
    private RelativeLayout layout;
    /**
     * The SDK's host activity; consent and the platform tag are stored against it, not this
     * activity.
     */
    private Activity      _appActivity;
    /**
     * Set on the UI thread once a page with CJK text arrives, and read by the timer thread after
     * 10 seconds.
     */
    private boolean _isPageLoaded = false;


    private void setIsPrivacyConfirm(boolean is) {
        // Both choices are saved, but only true continues SDK setup with the saved init params and
        // listener.
        FsLocalSaveHelper.getInstance().setIsPrivacyConfirm(_appActivity, is);
        if(is) {
            FusionSDK.getInstance().onPrivacyConfirm(this._appActivity,
                    FsLocalSaveHelper.getInstance().getFsInitParams(),
                    FsLocalSaveHelper.getInstance().getFsListener());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _appActivity = FusionSDK.getInstance().getAppActivity();
        _isPageLoaded = false;
        View contentRootView = CustomResourceMgmt.getInstance(this).getLayout("jy_privacy_confirm_webview_layout");
        setContentView(contentRootView);

        // Views are looked up by tag because the layout is loaded by name through
        // CustomResourceMgmt.
        this.layout = contentRootView.findViewWithTag("privacy_content");
        this.btnConfirm = contentRootView.findViewWithTag("privacy_confirm_btn");
        this.btnRefuse = contentRootView.findViewWithTag("privacy_refuse_btn");
        this.btnFirstLoading = contentRootView.findViewWithTag("privacy_first_loading_btn");



        btnConfirm.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        // Hidden until refreshHtmlContent finds real text; until then the first-loading view stays
        // visible.
        this.layout.setVisibility(View.GONE);
        this.wvContent = contentRootView.findViewWithTag("privacy_webview");
        initWebView();

        setTimeOut();
    }

    @Override
    public void onClick(View view)
    {
        if(view == btnConfirm) {
            finish();
            setIsPrivacyConfirm(true);
        }else if(btnRefuse == view) {
            setIsPrivacyConfirm(false);
            finish();
            // The refusal is saved before the whole process is ended.
            System.exit(0);
        }
    }


    private void initWebView(){
        wvContent.getSettings().setJavaScriptEnabled(true);
        // The name "local_obj" must match the object used by the JavaScript injected in
        // onPageFinished.
        wvContent.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        wvContent.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Page-driven navigation opens in FusionPrivacyActivity2, and returning true keeps
                // this WebView on the policy page.
                Intent intent = new Intent(FusionPrivacyActivity.this, FusionPrivacyActivity2.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Hands the loaded page's HTML back to showSource.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
        wvContent.loadUrl(getUrl());
    }


    final class InJavaScriptLocalObj {
        /**
         * JavascriptInterface methods run on a WebView thread, which is why refreshHtmlContent
         * moves its work to the UI thread.
         */
        @JavascriptInterface
        public void showSource(String html) {
            refreshHtmlContent(html);
        }
    }

    private void refreshHtmlContent(final String html){
        Log.i("网页内容",html);
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Pages without real content, or error pages, count as confirmed.
                boolean isConfirm = false;
                // For example, HTML with no CJK ideograph, or containing "404 ", is confirmed at
                // once. A Chinese page without the marker text 无内容 shows the buttons.
                if (!isContainChinese(html) || html.contains("403 ") || html.contains("404 "))
                {
                    isConfirm = true;
                }
                else
                {
                    // Stops the timer from closing the page.
                    _isPageLoaded = true;
                    if(html.contains("无内容")) {
                        isConfirm = true;
                    }else{
                        layout.setVisibility(View.VISIBLE);
                        btnFirstLoading.setVisibility(View.GONE);
                    }
                }
                if(isConfirm){
                    setIsPrivacyConfirm(isConfirm);
                    FusionPrivacyActivity.this.finish();
                }
            }
        });
    }

    public boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }


    @SuppressLint("DefaultLocale")
    private String getUrl(){
        String platformName = FusionConfigHelper.getInstance().getPlatformTag(this._appActivity);
        String projectName = FusionConfigHelper.getInstance().getProjectName();
        String baseUrl = ".gather-host-one.example/gather/?platform=";
        String startChar = projectName.substring(0,1).toLowerCase();
        if(startChar.startsWith("b")||startChar.startsWith("z")){
          baseUrl = ".gather-host-two.example/gather/?platform=";
        }
        String url = "http://"+projectName+baseUrl+platformName+"&type=android";
        JyLog.i("------------------------------FusionPrivacyActivity url = "+url);
        return url;
    }

    // Closes the page if it has not loaded within 10 seconds.
    private void setTimeOut(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After 10 seconds without a loaded page, the activity closes without
                    // recording any choice.
                    Thread.sleep(10000);
                    if(!_isPageLoaded){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
