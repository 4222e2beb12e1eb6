/*
 * Opens a server web page in a WebView. The intent extra "type" chooses the page, and the extras
 * "id" and "title" give the record id and the heading. findView builds the url and sets up the
 * views. initViewEvent then puts the app's session cookie on that url before loading it, so the
 * first request is already signed in. The back key moves back through the web history before it
 * closes the screen. The right action-bar button opens a share dialog for the record.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.ShareDialog;

public class DetailActivity_WebView extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    private String url = "";
    private ImageButton mBtn_back;
    private TextView txtTitle;
    private TextView title_img;
    private String title = "";
    //类型 1：培训；2：考试；3：计算器；4：协议；5：缴费记录；其他：公开页面
    private int type;
    /**
     * Record id from the "id" extra, 0 when absent. It is appended to most page urls and to the
     * share link.
     */
    private int dc_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testhtml);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Steps back through the web history first and closes the screen only when no history is
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void findView() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        dc_id = getIntent().getIntExtra("id", 0);
        // For example, type 1 with id 7 gives the path web/tlearn/7. Type 5 uses the user's
        // user_bdid instead of dc_id, and any unlisted type opens the open page.
        switch (type) {
            case 1:
                url = "http://app.example:777/web/tlearn/" + dc_id;
                break;
            case 2:
                url = "http://app.example:777/web/texam/" + dc_id;
                break;
            case 3:
                url = "http://app.example:777/web/calc";
                break;
            case 4:
                url = "http://app.example:777/web/protocol/" + dc_id;
                break;
            case 5:
                url = "http://app.example:777/web/paynote/" + DlmSiteApp.g_user.user_bdid;
                break;
            default:
                url = "http://app.example:777/web/open/" + dc_id;
                break;
        }
        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        // The share icon is drawn only for type 5 and unlisted types. The click listener is
        // attached for every type.
        if (type != 3 && type != 1 && type != 2 && type != 4) {
            SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.app_share, 3);
        }
        webview = (WebView) findViewById(R.id.wv);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        txtTitle = (TextView) findViewById(R.id.acbar_title);
        txtTitle.setText(title);
        mBtn_back = (ImageButton) findViewById(R.id.acbar_Back);
        initViewEvent();
    }

    /**
     * Needs url and webview to be set already, which findView does before calling it. The cookie
     * has to be set before loadUrl so that the first request carries the session.
     */
    public void initViewEvent() {//初始化事件
        mBtn_back.setOnClickListener(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, DlmSiteApp.g_cookie);//带cookie访问

        //同步过程
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, flush writes the cookie out. Older versions need a
            // CookieSyncManager instance created before sync can run.
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(DetailActivity_WebView.this);
            CookieSyncManager.getInstance().sync();
        }
        webview.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        int mid = v.getId();
        switch (mid) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                // The share link is built from dc_id whatever the type is.
                ShareDialog.showShareDialog(this, "多客檬", title, "http://app.example:777/web/share/" + dc_id);
                break;
        }
    }
}
