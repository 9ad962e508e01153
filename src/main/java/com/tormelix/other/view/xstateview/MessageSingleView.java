package com.tormelix.other.view.xstateview;

import android.content.Context;
import android.view.View;

import com.tormelix.yhtool.ugcs.R;

/**
 * One-button message shown over the page.
 */
public class MessageSingleView extends StateView {

    public MessageSingleView(Context context) {
        super(context, R.layout.x_view_message_signle, R.id.bt_message_done_single);
    }

    public void setOnclick(View.OnClickListener listener) {
        setOnClick(listener);
    }
}
