/*
 * Shows a confirmation popup whose layout comes from getLayoutId and whose views are bound in
 * onInit. The discussion_popup_cancel button dismisses the popup and then notifies the registered
 * OnDiscussionDeleteListener. The discussion_popup_confirm button logs a UgcNoAccEditClick event
 * tagged "cancel" and dismisses without notifying anyone. Callers set the title, the content and,
 * optionally, the listener; with no listener the notifying button only dismisses.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.log.UgcNoAccEditClick;
import com.lorvidor.elvetor.util.LogReporter;

public class DiscussionDeletePopup2 extends SimplePopup {

    Button confirmButton;
    Button cancelButton;

    /**
     * Kept so the click handlers can reach LogReporter, which is looked up for this context on
     * each click.
     */
    private Context context6;

    public DiscussionDeletePopup2(Context context) {
        super(context);
        this.context6 = context;
    }

    @Override
    protected void onInit() {
        cancelButton = (Button) findView(R.id.discussion_popup_cancel);
        titleView = (TextView) findView(R.id.title);
        contentView = (TextView) findView(R.id.content);
        cancelButton.setClickable(true);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional, so it is checked first; dismiss runs before the
                // callback so the popup is already gone when the callback acts.
                if(deleteListener != null)
                    deleteListener.onDeleteConfirmed();
            }
        });

        confirmButton = (Button) findView(R.id.discussion_popup_confirm);
        confirmButton.setClickable(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReporter.getInstance(context6).logEvent(new UgcNoAccEditClick("cancel"));
                dismiss();
            }
        });
    }

    private TextView titleView;
    private TextView contentView;


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.discussion_popup_cancel) {
                LogReporter.getInstance(context6).logEvent(new UgcNoAccEditClick("cancel"));
                dismiss();

            } else if(v.getId() == R.id.discussion_popup_confirm) {
                dismiss();

                if(deleteListener != null) {
                    deleteListener.onDeleteConfirmed();
                }
            }

        }
    };
    /**
     * titleView is only assigned in onInit, so calling this before onInit has run throws a
     * NullPointerException; setContent has the same requirement for contentView.
     */
    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setContent(String content){
        contentView.setText(content);
    }

    public interface OnDiscussionDeleteListener {
        void onDeleteConfirmed();
    }

    /**
     * Null until setOnDiscussionDeleteListener is called; every use of it checks for null first.
     */
    private OnDiscussionDeleteListener deleteListener;

    public void setOnDiscussionDeleteListener(OnDiscussionDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ucg_noacc_dialog_layout;
    }
}
