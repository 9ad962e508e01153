/*
 * Binds the current user's videos into a staggered grid, one cover card per video. Each cover gets
 * half the container width given at construction minus 4dp, and a height that keeps the logo's
 * aspect ratio; Glide then loads the logo at exactly that size. The list comes from outside
 * through setVideos or appendVideos, which keep the caller's list object rather than a copy.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.util.StringUtil;

import java.util.List;

public class MyProductionAdapter extends RecyclerView.Adapter {
    /**
     * Full width in pixels, halved per column in bindHolder.
     */
    int containerWidth;
    List<VideoData> videos;
    Context context;

    public MyProductionAdapter(Context context, int width) {
        this.context = context;
        this.containerWidth = width;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProductionViewHolder) holder, position);
    }

    public ProductionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_production_single_line, parent, false);
        ProductionViewHolder holder = new ProductionViewHolder(view);
        return holder;
    }

    public void bindHolder(final ProductionViewHolder holder, int i) {
        VideoData video = videos.get(i);
        int originalWidth = video.getLogoWidth();
        int originalHeight = video.getLogoHeight();
        // Example: containerWidth 1080, with 4dp at 12px, gives 540 - 12 = 528.
        float width = containerWidth / 2.0F - ViewUtils.dpToPx(context, 4);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
        lp.width = (int) width;
        // Keeps the logo's aspect ratio. Example: a 720x1280 logo at width 528 gives 1280 * 528 /
        // 720 = 938.67, truncated to 938. Without a logo width there is no ratio, and the cover
        // keeps the layout's 160dp.
        lp.height = originalWidth > 0 ? (int) (originalHeight * (width / originalWidth))
                : ViewUtils.dpToPx(context, 160);
        holder.cover.setLayoutParams(lp);

        int status = video.getStatus();
        // Statuses 2 and 3 hide the bottom layout; every other status shows it.
        if (status == 2) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else if (status == 3) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }

        // override requests the computed cover size so the decoded bitmap matches the view.
        // dontAnimate skips the fade when rows rebind, and the placeholder shows until the logo
        // arrives.
        GlideHelper.getRequestManager(context).load(video.getLogo())
                .override(lp.width, lp.height).dontAnimate()
                .placeholder(R.drawable.production_default_drawable).centerCrop().into(holder.cover);

        holder.playNumView.setText(StringUtil.formatCount(video.getPlayNum()));
        holder.collectNumView.setText(StringUtil.formatCount(video.getFavoriteNum()));
        holder.discussNumView.setText(StringUtil.formatCount(video.getCommentNum()));
    }

    @Override
    public int getItemCount() {
        // A null list, before any set call, counts as empty.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Takes the new, longer list and announces only the items past the old count. Example: 20
     * before and 40 now notify an insert of 20 items at position 20. It relies on the list only
     * having grown.
     */
    public void appendVideos(List<VideoData> videos) {
        int origSize = this.videos != null ? this.videos.size() : 0;
        this.videos = videos;
        notifyItemRangeInserted(origSize, videos.size() - origSize);
    }

    /**
     * Full rebind, needed when items were removed or changed in place.
     */
    public void setVideos(List<VideoData> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * Looks up the card's views once per holder, so binding does no findViewById calls.
     */
    class ProductionViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView playNumView;
        TextView collectNumView;
        TextView discussNumView;
        LinearLayout verifyLayout;
        LinearLayout bottomLayout;
        ImageView verifyImage;
        TextView verifyText;

        public ProductionViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.production_single_cover_view);
            playNumView = (TextView) view.findViewById(R.id.production_single_play_num_view);
            collectNumView = (TextView) view.findViewById(R.id.production_single_collect_num_view);
            discussNumView = (TextView) view.findViewById(R.id.production_single_discuss_num_view);
            verifyLayout = (LinearLayout) view.findViewById(R.id.production_verify_layout);
            bottomLayout = (LinearLayout) view.findViewById(R.id.production_single_bottom);
            verifyImage = (ImageView) view.findViewById(R.id.production_verify_image_view);
            verifyText = (TextView) view.findViewById(R.id.production_verify_text_view);
        }
    }
}
