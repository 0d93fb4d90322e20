package com.zenravik.android.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.norvoria.android.R;

/**
 * Shows the web page given by the "url" extra (banners, system messages) with the page's title.
 * Back walks the page history first, then leaves.
 */
public class BrowerActivity extends BaseActivity {

	private ImageView backIv;
	private TextView titleTv;
	private WebView webView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_brower_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_brower_layout_back_iv);
		titleTv = (TextView) findViewById(R.id.activity_brower_layout_title_iv);
		webView = (WebView) findViewById(R.id.activity_brower_layout_webview);
	}

	@Override
	protected void initialized() {
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are on for pages that need scripts and local storage to
		// render.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Links open inside this page instead of the system browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The header follows each loaded page's own title, including pages reached through
				// links.
				titleTv.setText(title);
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		String url = getIntent().getStringExtra("url");
		// A null or empty extra leaves the page blank and only shows a toast.
		if (TextUtils.isEmpty(url)) {
			Tools.showToast("链接地址为空", false);
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first, so several presses may be needed before
		// leaving.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// Leaves with the left-to-right animation only once no page history remains.
			onBackPressed(true, ANIM_LEFT_TO_RIGHT);
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached before destroy so it does not hold on to this activity.
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
		super.onDestroy();
	}
}
