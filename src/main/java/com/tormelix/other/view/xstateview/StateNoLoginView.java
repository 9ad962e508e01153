package com.tormelix.other.view.xstateview;

import android.content.Context;

import com.tormelix.yhtool.ugcs.R;

/**
 * The "not logged in" page with its login button.
 */
public class StateNoLoginView extends StateView {

    public StateNoLoginView(Context context) {
        super(context, R.layout.sdk_currency_no_login_state, R.id.sdk_currency_btn_login_state);
    }
}
