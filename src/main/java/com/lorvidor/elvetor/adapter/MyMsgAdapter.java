/*
 * Message list adapter built on BaseAdapter. onCreateViewHolder maps view type 1 to a like row, 2
 * to a feedback row with message content, and anything else to a plain row without an avatar.
 * onBindViewHolder fills the row from getItems() at the position and loads avatar and cover images
 * through GlideHelper. Times are formatted by TimeUtils.formatRelativeTime. An optional
 * ItemClickListener, set through setOnItemClickListener, receives the bound position on click and
 * long click.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.param.MyMsgData;
import com.lorvidor.elvetor.util.TimeUtils;

public class MyMsgAdapter extends BaseAdapter<MyMsgData> {

    /**
     * Used for inflation, for resources and for Glide requests.
     */
    private Context context;

    /**
     * While null, newly bound rows get no click handlers.
     */
    private ItemClickListener itemClickListener;

    public MyMsgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Type values other than 1 and 2, including 0, fall through to the plain row.
        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.my_msg_item_like, parent, false);
            vh = new LikeViewHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.my_msg_item_feed_back, parent, false);
            vh = new MsgViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.my_msg_item_s, parent, false);
            vh = new LookViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Handlers are attached only when a listener exists at bind time. The position is captured
        // when binding, so if items move without a rebind, the callback receives the old index.
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is re-read at click time, so a later setOnItemClickListener(null)
                    // silences rows that are already wired.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemLongClick(position);
                    }
                    // Returning false leaves the long press unconsumed, so the view may still
                    // deliver a normal click on release.
                    return false;
                }
            });
        }
        // An empty list skips binding instead of indexing into it.
        if (getItems().size() > 0) {
            MyMsgData data = getItems().get(position);
            // Each holder class has its own set of fields; every cast matches the branch it sits
            // in.
            if (holder instanceof MsgViewHolder) {
                GlideHelper.getRequestManager(context)
                        .load(data.getUserIcon())
                        .placeholder(R.drawable.default_avatar_unlogined)
                        .into(((MsgViewHolder) holder).avatar);
                ((MsgViewHolder) holder).nameText.setText(data.getNickName());
                ((MsgViewHolder) holder).activityText.setText(data.getMessage());
                ((MsgViewHolder) holder).contentText.setText(data.getCotent());
                ((MsgViewHolder) holder).timeText.setText(TimeUtils
                        .formatRelativeTime(data.getAddTime()));
                ((MsgViewHolder) holder).workImage.setBackgroundDrawable(context
                        .getResources()
                        .getDrawable(R.drawable.home_loading_error_bg));
                // The error background set just above stays behind the cover, showing wherever the
                // loaded image leaves the view uncovered; the placeholder shows until the load
                // finishes.
                GlideHelper.getRequestManager(context)
                        .load(data.getCover())
                        .placeholder(R.drawable.production_default_drawable_msg)
                        .into(((MsgViewHolder) holder).workImage);
            } else if (holder instanceof LikeViewHolder) {
                // Like rows repeat the feedback binding minus the message content text.
                GlideHelper.getRequestManager(context)
                        .load(data.getUserIcon())
                        .placeholder(R.drawable.default_avatar_unlogined)
                        .into(((LikeViewHolder) holder).avatar);
                ((LikeViewHolder) holder).nameText.setText(data.getNickName());
                ((LikeViewHolder) holder).activityText.setText(data.getMessage());
                ((LikeViewHolder) holder).timeText.setText(TimeUtils
                        .formatRelativeTime(data.getAddTime()));
                ((LikeViewHolder) holder).workImage.setBackgroundDrawable(context
                        .getResources().getDrawable(R.drawable.home_loading_error_bg));
                GlideHelper.getRequestManager(context)
                        .load(data.getCover())
                        .placeholder(R.drawable.production_default_drawable_msg)
                        .into(((LikeViewHolder) holder).workImage);
            } else if (holder instanceof LookViewHolder) {
                ((LookViewHolder) holder).nameText.setText(data.getNickName());
                ((LookViewHolder) holder).activityText.setText(data.getMessage());
                ((LookViewHolder) holder).workImage.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.home_loading_error_bg));
                // Plain rows load no avatar; their cover and time are bound the same way as in the
                // other rows.
                GlideHelper.getRequestManager(context)
                        .load(data.getCover())
                        .placeholder(R.drawable.production_default_drawable_msg)
                        .into(((LookViewHolder) holder).workImage);
                ((LookViewHolder) holder).timeText.setText(TimeUtils
                        .formatRelativeTime(data.getAddTime()));
            }
        }
    }


    /**
     * Like row: avatar, name, activity, time and cover views.
     */
    public class LikeViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView avatar;
        public TextView nameText;
        public TextView activityText;
        public TextView timeText;
        public ImageView workImage;

        public LikeViewHolder(View v) {
            super(v);
            avatar = (RoundedImageView) v.findViewById(R.id.item_image_icon);
            nameText = (TextView) v.findViewById(R.id.my_msg_tv_uname);
            activityText = (TextView) v.findViewById(R.id.my_msg_tv_activity);
            timeText = (TextView) v.findViewById(R.id.my_msg_stime);
            workImage = (ImageView) v.findViewById(R.id.my_msg_img_works);
        }
    }

    /**
     * Plain row: the like row's ids without the avatar.
     */
    public class LookViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView activityText;
        public ImageView workImage;
        public TextView timeText;

        public LookViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.my_msg_tv_uname);
            activityText = (TextView) v.findViewById(R.id.my_msg_tv_activity);
            timeText = (TextView) v.findViewById(R.id.my_msg_stime);
            workImage = (ImageView) v.findViewById(R.id.my_msg_img_works);
        }
    }

    /**
     * Feedback row: the like row's views plus the message content text.
     */
    public class MsgViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView avatar;
        public TextView nameText;
        public TextView activityText;
        public TextView contentText;
        public TextView timeText;
        public ImageView workImage;

        public MsgViewHolder(View v) {
            super(v);
            avatar = (RoundedImageView) v.findViewById(R.id.item_image_icon);
            nameText = (TextView) v.findViewById(R.id.my_msg_tv_uname);
            activityText = (TextView) v.findViewById(R.id.my_msg_tv_activity);
            contentText = (TextView) v.findViewById(R.id.my_msg_tv_msg_content);
            timeText = (TextView) v.findViewById(R.id.my_msg_stime);
            workImage = (ImageView) v.findViewById(R.id.my_msg_img_works);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected EmptyViewHolder() {
            super(null);
        }
    }

    /**
     * Replaces the listener. Rows bound while no listener was set gain handlers only on their next
     * bind, but rows already wired pick up the new one at their next click.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The positions passed in are the indexes the rows had when they were bound.
     */
    public interface ItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
