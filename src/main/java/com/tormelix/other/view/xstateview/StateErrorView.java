package com.tormelix.other.view.xstateview;

import android.content.Context;

import com.tormelix.yhtool.ugcs.R;

/**
 * The "no connection" page with its reload buttons.
 */
public class StateErrorView extends StateView {

    public StateErrorView(Context context) {
        super(context, R.layout.sdk_currency_no_connect_state, R.id.sdk_currency_btn_error_reload_state,
                R.id.sdk_currency_no_connect_config_state, R.id.no_conn_des2_state);
    }
}
