/*
 * Shows a full-screen popup of actions for one comment: copy, reply, and a third action that is
 * either delete, report or hidden. It passes the chosen action to an OptionListener along with the
 * comment's list position. The constructor stores its arguments, configures the window, inflates
 * the layout and lets initViews pick the third action's label from the login state, then sizes the
 * window to the screen. The label text links initViews to the third button's click handler, which
 * reads it back to choose onDelete or onReport. Each action dismisses the popup before calling the
 * listener.
 */
package com.lorvidor.elvetor.comment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.util.UserPrefs;

public class CommentOptionPopup extends PopupWindow {

    private Context context;
    private OptionListener listener;
    private int commentPosition;
    private TextView copyView;
    private TextView replyView;
    private TextView reportView;
    /**
     * When true and the comment belongs to the logged-in user, the third action is removed instead
     * of offering delete; for other users it has no effect.
     */
    private boolean reportHidden = false;

    /**
     * Fields are assigned before initViews runs because its label choice and click handlers read
     * context, reportHidden, commentPosition and listener.
     */
    public CommentOptionPopup(Context context, boolean deleteComment,long uid, int commentPosition, OptionListener listener) {
        this.context = context;
        this.reportHidden = deleteComment;
        this.commentPosition = commentPosition;
        this.listener = listener;
        setupPopup();
        View contentView = View.inflate(context, R.layout.popwindow_comment_option, null);
        initViews(contentView,uid);
        this.setContentView(contentView);
        // Sized to the whole screen so the layout root covers it, letting the root's click
        // listener below dismiss the popup on taps that reach the root.
        setHeight(ScreenUtils.getScreenHeight(context));
        setWidth(ScreenUtils.getScreenWidth(context));
        contentView.findViewById(R.id.popwindow_root).setOnClickListener(new View.OnClickListener()
                                                                         {
                                                                             @Override
                                                                             public void onClick(View v)
                                                                             {
                                                                                 dismiss();
                                                                             }
                                                                         }
        );
    }

    private void initViews(View contentView,long uid) {
        copyView = (TextView) contentView.findViewById(R.id.tv_comment_copy);
        replyView = (TextView) contentView.findViewById(R.id.tv_comment_reply);
        reportView = (TextView) contentView.findViewById(R.id.tv_comment_report);

        // Ownership is decided by comparing the uid as a decimal string, e.g. uid 42 becomes "42"
        // and must equal the stored uid string; logged-out users always take the report branch.
        if(UserPrefs.isLoggedIn(context)&&String.valueOf(uid).equals(UserPrefs.getUid(context))) {
            if(reportHidden) {
                reportView.setVisibility(View.GONE);
            } else {
                reportView.setVisibility(View.VISIBLE);
                reportView.setText("删除");
            }
        } else {
            // Visibility is not set in this branch, so the view keeps whatever visibility the
            // layout gives it.
            reportView.setText("举报");
        }
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
                listener.onCopy(commentPosition);
            }
        });

        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
                listener.onReply(commentPosition);
            }
        });

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
                // The action is chosen by the label set in initViews, so changing that text
                // requires changing this comparison too.
                if(reportView.getText().toString().equals("删除")) {
                    listener.onDelete(commentPosition);
                } else {
                    listener.onReport(commentPosition);
                }
            }
        });
    }

    private void setupPopup() {
        setAnimationStyle(R.style.CommentPopOptionAnimStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so the popup can react to outside touches, which older
        // Android releases ignore for a PopupWindow without one.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OptionListener {

        void onCopy(int position);

        void onReply(int position);

        void onReport(int position);

        void onDelete(int position);
    }
}
