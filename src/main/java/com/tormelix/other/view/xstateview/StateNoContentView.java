package com.tormelix.other.view.xstateview;

import android.content.Context;

import com.tormelix.yhtool.ugcs.R;

/**
 * The "no content" page.
 */
public class StateNoContentView extends StateView {

    public StateNoContentView(Context context) {
        super(context, R.layout.sdk_currency_no_content_state, R.id.sdk_currency_btn_add_more_state);
    }
}
