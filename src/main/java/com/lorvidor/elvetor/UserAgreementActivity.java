/*
 * Shows the user agreement page: onCreate inflates the layout and finds the views, then loads into
 * the WebView the address carried by the UserAgreementData parcelable under the "data" extra.
 */
package com.lorvidor.elvetor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.network.agreement.UserAgreementData;

/**
 * 用户协议H5
 */
public class UserAgreementActivity extends BaseActivity {
    private WebView webView;
    private ImageView backButton;
    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        initViews();
        loadAgreement();
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.layout_setting_title);
        backButton = (ImageView) findViewById(R.id.layout_back);

        // Enlarges the small back icon's tap target by 100 through ViewUtils so it is easier to
        // hit.
        ViewUtils.expandTouchAreaBy(backButton, 100);
        webView = findViewById(R.id.show_web_view);
    }

    /**
     * The single View parameter is the signature Android requires for a layout onClick handler;
     * this one just closes the page.
     */
    public void backOff(View view){
        finish();
    }

    private void loadAgreement() {
        UserAgreementData data = getIntent().getParcelableExtra("data");
        // Without the extra nothing is loaded and the WebView stays blank.
        if(data!=null){
            webView.loadUrl(data.getAgreement());
        }
    }
}
