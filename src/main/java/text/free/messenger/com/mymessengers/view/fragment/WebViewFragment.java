package text.free.messenger.com.mymessengers.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import text.free.messenger.com.mymessengers.R;
import text.free.messenger.com.mymessengers.view.activity.MainActivity;

/**
 * Web view overlay for a free web app: its title above the page.
 */
public class WebViewFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";

    private WebView webView;

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(getArguments().getString(ARG_TITLE));
        webView = view.findViewById(R.id.webview);
        // Web apps need JavaScript, and their links stay in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));
        return view;
    }

    /**
     * Back goes back in the page's history while it can, then closes the overlay.
     */
    public void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((MainActivity) getActivity()).closeWebView();
        }
    }
}
