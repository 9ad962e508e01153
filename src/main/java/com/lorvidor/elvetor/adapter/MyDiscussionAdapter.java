/*
 * Binds a list of discussion entries to rows showing the avatar, view count, relative time,
 * content and a production cover image. setDiscussions and setCheckable replace state and refresh
 * every row. setCheckable toggles a selection mode in which each row's checkbox mirrors the item's
 * checked flag. onCreateViewHolder and onBindViewHolder delegate to createItemHolder and
 * bindViewHolder, which are both public.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.news.MyDiscussionRep;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.TimeUtils;
import com.lorvidor.elvetor.util.UserPrefs;

import java.util.List;

/**
 * Adapter show discussion of production.
 */
public class MyDiscussionAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Stored by reference rather than copied; it stays null until setDiscussions is called, and
     * getItemCount treats null as empty.
     */
    List<MyDiscussionRep> discussions;
    /**
     * Selection-mode flag, read on every bind.
     */
    boolean checkable = false;

    public MyDiscussionAdapter(Context context) {
        this.context = context;
    }

    public DiscussionViewHolder createItemHolder(ViewGroup container, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.my_discussion_single_line, container, false);
        return new DiscussionViewHolder(v);
    }

    public void bindViewHolder(DiscussionViewHolder viewHolder, int position) {
        MyDiscussionRep data = discussions.get(position);
        // Checkbox state is set in both branches because holders are recycled; without the reset,
        // a reused row would keep a previous item's tick.
        if (checkable) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(data.isChecked());
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(false);
        }

        // The avatar always comes from the current user's saved icon, not from the item.
        loadAvatar(viewHolder.authorIcon);
        viewHolder.viewNum.setText(StringUtil.formatCount(data.getViewNum()));
        viewHolder.addTime.setText(TimeUtils.formatRelativeTime(data.getAddTime()));
        // Type 1 entries are replies and get a coloured label prefix.
        if (data.getType() == 1) {
            viewHolder.content.setText(buildReplyText(data.getContent()));
        } else {
            viewHolder.content.setText(data.getContent());
        }
        // The cover loads center-cropped over a placeholder; dontAnimate skips Glide's crossfade.
        GlideHelper.getRequestManager(context)
                .load(data.getCover())
                .centerCrop()
                .placeholder(R.drawable.production_default_drawable)
                .dontAnimate()
                .into(viewHolder.productionImage);
    }

    /**
     * Prefixes the three-character reply label and colours only those characters opaque grey. The
     * span end of 3 matches the label length, so the content keeps its normal colour.
     */
    private CharSequence buildReplyText(String str) {
        StringBuffer sb = new StringBuffer();
        sb.append("回复：").append(str);
        SpannableString result = new SpannableString(sb);
        result.setSpan(new ForegroundColorSpan(0xff666666), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    private void loadAvatar(RoundedImageView iv) {
        GlideHelper.getRequestManager(context)
                .load(UserPrefs.getIcon(context))
                .placeholder(R.drawable.default_avatar_unlogined).into(iv);
    }

    @Override
    public int getItemCount() {
        return discussions == null ? 0 : discussions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DiscussionViewHolder) holder, position);
    }

    /**
     * Stores the list and redraws all rows.
     */
    public void setDiscussions(List<MyDiscussionRep> discussions) {
        this.discussions = discussions;
        notifyDataSetChanged();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    class DiscussionViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        RoundedImageView authorIcon;
        TextView addTime, viewNum, content;
        ImageView productionImage;

        public DiscussionViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.my_discussion_single_check);
            // The checkbox is disabled, so the user cannot toggle it in the row; its state comes
            // only from the data in bindViewHolder.
            checkBox.setEnabled(false);
            authorIcon = (RoundedImageView)v.findViewById(R.id.discussion_author_icon);
            addTime = (TextView)v.findViewById(R.id.discussion_add_time);
            viewNum  = (TextView)v.findViewById(R.id.discussion_view_num);
            content = (TextView)v.findViewById(R.id.discussion_content);
            productionImage = (ImageView)v.findViewById(R.id.discussion_production_view);
        }
    }
}
