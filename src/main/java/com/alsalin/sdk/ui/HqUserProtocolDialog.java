/*
 * Shows a web page loaded from the given URL inside a sized, titled dialog. While the page loads,
 * a progress dialog is shown and the page container stays invisible; onPageFinished reveals the
 * container and hides the progress dialog. JavaScript alert, confirm and prompt calls are logged
 * and then handled by the default WebChromeClient. onStop tears the WebView down and drops the
 * reference to it.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alsalin.sdk.ui.base.BaseDialog;

public class HqUserProtocolDialog extends BaseDialog {
    private String url;
    private float width = 0;
    private float height = 0;
    private WebView webView;
    private String title;

    public HqUserProtocolDialog(Context context, String url, String title) {
        // The listener passed to the base class is null, and nothing in this class reports a
        // result.
        super(context, null);
        this.url = url;
        this.title = title;
    }

    public HqUserProtocolDialog(Context context, String url, String title, float width, float height) {
        super(context, null);
        this.url = url;
        this.title = title;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A width of 0, which the three-argument constructor leaves in place, selects 0.75 by 0.8.
        // Otherwise both stored values are used as given, and a width of 0 passed with a nonzero
        // height still gets the defaults.
        if (width == 0) {
            setSizeDialog(0.75, 0.8f);
        } else {
            setSizeDialog(width, height);
        }
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_userprotocol");
        setTitleClick(title);
        // This progress dialog is hidden only in onPageFinished.
        showProgressDialogNoOnTouchOutside();
        final LinearLayout linearLayout = (LinearLayout) findViewByName("hq_s_user_webView");
        // INVISIBLE keeps the container's space in the layout while the page loads, unlike GONE.
        linearLayout.setVisibility(View.INVISIBLE);

        webView = (WebView) findViewByName("upActivityView");
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);   //设置WebView字体大小
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultFontSize(14);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                linearLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                log("onJsAlert: h5页面执行Alert对话框了");
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                log("onJsConfirm: h5页面执行confirm对话框了");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                log("onJsPrompt: h5页面执行prompt对话框了");
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void onStop() {
        // Clients are detached first so no callbacks reach this dialog during teardown. The blank
        // page and cleared history drop the loaded content before the view is removed from its
        // parent and destroyed. Nulling the field makes a second onStop skip this block.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onStop();
    }
}
