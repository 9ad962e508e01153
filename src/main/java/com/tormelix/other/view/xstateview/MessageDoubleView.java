package com.tormelix.other.view.xstateview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tormelix.yhtool.ugcs.R;

/**
 * Confirm/cancel message shown over the page.
 */
public class MessageDoubleView extends StateView {

    public MessageDoubleView(Context context) {
        super(context, R.layout.x_view_message_double, R.id.bt_message_done, R.id.bt_message_cancel);
    }

    public void setOnclick(View.OnClickListener listener) {
        setOnClick(listener);
    }

    /**
     * index goes on both buttons as their tag.
     */
    public void setMessage(String title, String content, String done, String cancel, int index) {
        ((TextView) findViewById(R.id.tv_message_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message_content)).setText(content);
        TextView doneButton = (TextView) findViewById(R.id.bt_message_done);
        TextView cancelButton = (TextView) findViewById(R.id.bt_message_cancel);
        doneButton.setText(done);
        cancelButton.setText(cancel);
        doneButton.setTag(index);
        cancelButton.setTag(index);
    }
}
