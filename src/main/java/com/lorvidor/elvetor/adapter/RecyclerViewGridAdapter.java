/*
 * Four-column RecyclerView grid of video covers in which one cell at a time can show a checked
 * radio. A full bind sizes the cell to a quarter of the screen width, loads its cover through
 * Glide, and starts a VideoThumbnailTask when a local thumbnail is missing. Payload rebinds skip
 * straight to the radio. A touch listener on each cell updates selectedIndex and radioOn and posts
 * the choice to the Handler, and recycling cancels any task kept in the row's tag.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.param.VideoEntity;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.TimeUtils;
import com.lorvidor.elvetor.util.VideoThumbnailTask;
import com.lorvidor.elvetor.util.ViewUtils;

import java.io.File;
import java.util.List;

public class RecyclerViewGridAdapter extends RecyclerView.Adapter {

    private List<VideoEntity> videos;
    private Context context;
    /**
     * Index of the cell whose radio reflects radioOn; every other cell is drawn off. It starts at
     * 1.
     */
    private int selectedIndex = 1;
    private Handler handler;
    /**
     * itemSize is a quarter of the screen width in pixels, and itemGap is one dp converted to
     * pixels; for example, a 1080 px screen gives 270 px cells.
     */
    private int itemGap, itemSize;
    private boolean radioOn = true;

    public class GridViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final ImageView radioGone;
        private final ImageView radio;
        private final TextView tips;

        public GridViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_list_iv_icon);
            radioGone = (ImageView)view.findViewById(R.id.item_list_iv_radio_gone);
            tips = (TextView)view.findViewById(R.id.ugc_album_capture_tips);
            radio = (ImageView)view.findViewById(R.id.item_list_iv_radio);
        }

        public void bind(VideoEntity video) {
            String url = null;

            if(!TextUtils.isEmpty(video.getImageUrl())){
                url = video.getImageUrl();
            }else{
                String path = video.getLocalUrl();
                // Without an image URL, the cover is a .jpg named after the local video in
                // Constants.tempDir. Example: a path ending in /clips/trip.mp4 gives
                // Constants.tempDir + trip.jpg. The file name must contain a dot, or substring
                // throws.
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                String temp = fileName.substring(0, fileName.lastIndexOf("."));

                String thumbnailFile = temp + ".jpg";
                String thumbnailPath = Constants.tempDir + thumbnailFile;

                File f = new File(thumbnailPath);
                // A missing thumbnail still yields its path as the URL. The task is started to
                // produce the file and is kept in the row's tag so recycleGridHolder can cancel
                // it.
                if(!f.exists()){
                    url = thumbnailPath;

                    VideoThumbnailTask task = new VideoThumbnailTask(context, this, path, icon);
                    task.execute(video.getVideoId());

                    itemView.setTag(task);
                }else{
                    url = thumbnailPath;
                }
            }

            if(!TextUtils.isEmpty(url)){
                // This fixed string marks the camera-entry cell, which shows the shoot icon with
                // no duration and no radio.
                if("first_camera_entry".equals(url)){
                    GlideHelper.getRequestManager(context).load(R.drawable.list_icon_shoot)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.list_icon_shoot).into(icon);
                    tips.setText("");
                    radio.setVisibility(View.GONE);

                }else{
                    GlideHelper.getRequestManager(context).asBitmap().load(url)
                            .transition(BitmapTransitionOptions.withCrossFade(1000)).centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.production_default_drawable_msg).thumbnail(0.1f).into(icon);

                    tips.setText(TimeUtils.formatDuration(video.getDuration()));
                }
            }
        }
    }

    public RecyclerViewGridAdapter(Context context, List<VideoEntity> videos, Handler handler) {
        this.context = context;
        this.videos = videos;
        this.handler = handler;
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 4;
        itemGap = ViewUtils.dpToPx(context, 1.0F);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleGridHolder((GridViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridHolder(parent, viewType);
    }

    /**
     * RecyclerView calls this payload variant, so all binding happens in bindGridHolder and the
     * two-argument override does nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindGridHolder((GridViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceholder((GridViewHolder) holder, position);
    }

    public GridViewHolder createGridHolder(ViewGroup parent, int viewType){
        View view = View.inflate(this.context, R.layout.activity_ugc_gridview, null);
        GridViewHolder holder = new GridViewHolder(view);
        return holder;
    }

    public void recycleGridHolder(GridViewHolder holder) {
        super.onViewRecycled(holder);

        // The tag stays null until bind has started a task on this row.
        VideoThumbnailTask thumb = (VideoThumbnailTask)holder.itemView.getTag();
        if(thumb != null)
            thumb.cancel(true);
    }

    public void bindGridHolder(GridViewHolder holder, int position, List payloads) {
        final VideoEntity video =  videos.get(position);

        if(video != null){

            // An empty payload list means a full bind. notifyItemChanged(index, 1) from the touch
            // handler arrives with a payload and skips to the radio update.
            if(payloads.isEmpty()){

                // Every fourth cell (positions 3, 7, ...) drops its right margin so the row ends
                // flush, while all cells keep a bottom gap.
                boolean isLastInRow = (position + 1) % 4 == 0;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
                if (isLastInRow) {
                    lp.setMargins(0, 0, 0, itemGap);
                } else {
                    lp.setMargins(0, 0, itemGap, itemGap);
                }
                holder.icon.setLayoutParams(lp);
                holder.radioGone.setLayoutParams(lp);

                // The video id stored in radioGone's tag lets a holder that already shows this
                // video skip reloading its image.
                if(holder.radioGone.getTag() == null || !String.valueOf(video.getVideoId()).equals(holder.radioGone.getTag().toString())) {
                    holder.bind(video);
                    holder.radioGone.setTag(video.getVideoId());
                }
            }

            // Only selectedIndex can be drawn on. The tag "1" or "0" records the drawn state for
            // the tap handler.
            if(selectedIndex == position){
                holder.radio.setImageResource(radioOn ? R.drawable.radio_button_on : R.drawable.radio_button_off);
                holder.radio.setTag(radioOn ? "1" : "0");

            }else{
                holder.radio.setImageResource(R.drawable.radio_button_off);
                holder.radio.setTag("0");

            }

            // Returning true consumes every event, so this listener alone handles taps. radioGone
            // acts as the pressed overlay between DOWN and UP or CANCEL.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:

                            holder.radioGone.setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_CANCEL:

                            holder.radioGone.setVisibility(View.GONE);
                            break;
                        case MotionEvent.ACTION_UP:

                            // Position 0 never toggles a radio; it becomes the selection and the
                            // Handler gets -2.
                            if(position == 0){
                                holder.radioGone.setVisibility(View.GONE);
                                if (selectedIndex != position) {
                                    // Payload 1 makes the previously selected cell rebind only its
                                    // radio, which draws it off.
                                    notifyItemChanged(selectedIndex, 1);
                                }
                                selectedIndex = position;
                                handler.sendEmptyMessage(-2);

                            }else {
                                holder.radioGone.setVisibility(View.GONE);
                                // Toggles from the drawn state, where tag "0" turns the radio on.
                                // Example: tapping position 5 twice sends 5 and then -1, and
                                // selectedIndex stays at 5.
                                radioOn = "0".equals(holder.radio.getTag().toString());
                                holder.radio.setImageResource(radioOn ? R.drawable.radio_button_on : R.drawable.radio_button_off);
                                holder.radio.setTag(radioOn ? "1" : "0");

                                if (radioOn && selectedIndex != position) {
                                    notifyItemChanged(selectedIndex, 1);
                                }

                                selectedIndex = position;
                                handler.sendEmptyMessage(radioOn ? selectedIndex : -1);
                            }

                            break;
                    }

                    return true;
                }
            });
        }
    }

    public void bindPlaceholder(GridViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return videos != null && videos.size() > 0 ? videos.size() : 0;
    }
}
