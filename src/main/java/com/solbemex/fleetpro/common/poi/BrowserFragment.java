/*
 * Fragment that shows a web page in a WebView with a progress overlay. newInstance stores the URL
 * in a field. onCreateView finds the views, configures the WebView and loads that URL.
 * ProgressChromeClient shows the progress container while the page loads and hides it when
 * progress reaches 100.
 */
package com.solbemex.fleetpro.common.poi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solbemex.fleetpro.common.R;

public class BrowserFragment extends Fragment {

  ProgressBar progressBar;

  View progressContainer;

  String url;

  WebView webView;

  public BrowserFragment() {

  }

  private void configureWebView(WebView webView) {

    final WebSettings settings = webView.getSettings();

    settings.setBuiltInZoomControls(true);

    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    // another app.
    webView.setWebViewClient(new WebViewClient());

    webView.setWebChromeClient(new ProgressChromeClient());

    settings.setAllowFileAccess(true);

    settings.setSupportMultipleWindows(true);

    settings.setJavaScriptEnabled(true);

    settings.setJavaScriptCanOpenWindowsAutomatically(true);

    webView.setInitialScale(100);

    // History, form data and the cache, including disk files, are cleared before the URL is
    // loaded.
    webView.clearHistory();

    webView.clearFormData();

    webView.clearCache(true);

  }

  @Override

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.fragment_browser, container, false);

    webView = (WebView) v.findViewById(R.id.my_browser);

    progressContainer = v.findViewById(R.id.progressPart);

    progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

    configureWebView(webView);

    webView.loadUrl(url);

    return v;
  }

  public static Fragment newInstance(String url) {

    BrowserFragment f = new BrowserFragment();

    f.url = url;

    return f;
  }

  /**
   * Reports load progress from 0 to 100 into the fragment's progress bar and container, which
   * onCreateView sets before any load starts.
   */
  private class ProgressChromeClient extends WebChromeClient {

    @Override

    public void onProgressChanged(WebView view, int newProgress) {

      // The container is shown again only while progress is below 100 and it is hidden, for
      // example when a new page starts after an earlier one finished.
      if (newProgress < 100 && progressContainer.getVisibility() == ProgressBar.GONE) {

        progressContainer.setVisibility(ProgressBar.VISIBLE);
      }

      progressBar.setProgress(newProgress);

      if (newProgress == 100) {

        progressContainer.setVisibility(ProgressBar.GONE);
      }

    }
  }
}
