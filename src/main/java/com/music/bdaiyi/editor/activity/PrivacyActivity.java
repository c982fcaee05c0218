/*
 * Shows the privacy policy (type 0) or the user agreement (any other type) in a WebView. initView
 * enables JavaScript, installs a WebViewClient that passes the company and app names into each
 * loaded page, sets the title and starts one of two near-identical requests. Each request asks for
 * a page by a "umengid" and the channel id. A response with code 200 loads the base URL plus the
 * returned page path, while any other code or an error loads a bundled HTML file instead. The
 * loading indicator shown when a request starts is hidden on completion or on error.
 */
package com.music.bdaiyi.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.music.bdaiyi.editor.base.BaseActivity;
import com.music.bdaiyi.editor.entity.ChannelIdConfig;
import com.music.bdaiyi.editor.entity.PolicyInfoModel;
import com.music.bdaiyi.editor.util.HttpInitializer;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import io.reactivex.observers.DisposableObserver;

import i.f.i.s;
import i.f.i.u;

public class PrivacyActivity extends BaseActivity {
    /**
     * Both fields are filled by PrivacyActivity_ViewBinding from the topbar and webView ids.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        u request = s.o("api/getPolicyInfo");
        // The two loaders differ only in this "umengid" value and in their fallback asset.
        request.s("umengid", "com.ngaijg.qnjleh.niiis");
        request.s("channelId", ChannelIdConfig.getValue());
        ((f_2) (request.b(PolicyInfoModel.class)).as(h_2.c(this)))
                .a(new DisposableObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel entity) {
                        System.out.println("onNext: " + entity);
                        // Only code 200 uses the server's page, whose path from
                        // getObj().getPageUrl() is appended to the base URL.
                        if (entity.getCode() == 200) {
                            webView.loadUrl(HttpInitializer.getBaseUrl() + entity.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }

                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        // onComplete and onError each hide the loading indicator, so it goes away
                        // however the request ends.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError: " + e.getMessage());
                        // A failed request still shows the bundled policy.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                        hideLoading();
                    }
                });
    }

    private void loadUserAgreement() {
        showLoading("加载中...");
        u request = s.o("api/getPolicyInfo");
        request.s("umengid", "com.ngaijg.qnjleh.niiis.UserRule");
        request.s("channelId", ChannelIdConfig.getValue());
        ((f_2) (request.b(PolicyInfoModel.class)).as(h_2.c(this)))
                .a(new DisposableObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel entity) {
                        System.out.println("onNext: " + entity);
                        if (entity.getCode() == 200) {
                            webView.loadUrl(HttpInitializer.getBaseUrl() + entity.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }

                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                        hideLoading();
                    }
                });
    }

    private void onBackClick(final View v) {
        finish();
    }

    /**
     * Launcher: type 0 opens the privacy policy and any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        int type = getIntent().getIntExtra("type", 0);

        // JavaScript must be on for the evaluateJavascript calls below to reach the page's
        // functions.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every page finish, the bundled fallback files included, the page's
                // setCompany and textModify functions receive the company and app names from
                // string resources; their return values are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));

    }

}
