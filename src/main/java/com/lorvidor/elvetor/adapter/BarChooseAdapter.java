/*
 * Binds CategoryData items from BaseAdapter's list into bar_choose_item rows. Each row shows the
 * category name, a formatted follower count followed by "人关注", and the announcement or a fallback
 * line when it is empty. The row whose category equals the one passed to the constructor is
 * coloured orange (0xFFFF9F00); all others are semi-transparent white (0xCCFFFFFF). Taps and long
 * taps go to the OnBarItemListener field only when it is non-null.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.param.CategoryData;

public class BarChooseAdapter extends BaseAdapter<CategoryData> {

    private Context context;
    /**
     * Selected category name. It is matched with exact, case-sensitive equals to choose the
     * highlight colour.
     */
    private String category = "";

    public BarChooseAdapter(Context context, String category){
        this.context = context;
        this.category = category;
    }

    /**
     * Every view type gets a FocusViewHolder, which is what makes the casts in onBindViewHolder
     * valid.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bar_choose_item, parent, false);

        return new FocusViewHolder(view);
    }

    /**
     * The click listeners capture the position at bind time. A row that moves reports its old
     * position until it is bound again.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(position);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
        // Skips binding when the list is empty or the position is past its end. The row then keeps
        // the text it showed before.
        if(getItems().size() <= 0 || position >= getItems().size())
            return;
        if(holder != null){
            CategoryData data = getItems().get(position);
            // Only the matching category gets orange. For example, with category "A", item "A" is
            // orange and item "B" is 0xCCFFFFFF.
            if(category.equals(data.getCategory())){
                ((FocusViewHolder) holder).titleView.setTextColor(ColorStateList.valueOf(0xFFFF9F00));
            }else {
                ((FocusViewHolder) holder).titleView.setTextColor(ColorStateList.valueOf(0xCCFFFFFF));
            }
            ((FocusViewHolder) holder).titleView.setText(data.getCategory());
            ((FocusViewHolder) holder).focusNumView.setText(StringUtil.formatCount(data.getFollower()) + "人关注");
            ((FocusViewHolder) holder).introView.setText(TextUtils.isEmpty(data.getAnnouncement()) ? "此吧并没有公告" : data.getAnnouncement());
        }
    }

    /**
     * Finds the three text views once per row, so binding does not repeat findViewById.
     */
    public class FocusViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView focusNumView;
        public TextView introView;

        public FocusViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_bar_title);
            focusNumView = itemView.findViewById(R.id.tv_bar_focus_num);
            introView = itemView.findViewById(R.id.tv_bar_intro);
        }
    }

    public class UnFocusViewHolder extends RecyclerView.ViewHolder {

        protected UnFocusViewHolder() {
            super(null);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected EmptyViewHolder() {
            super(null);
        }
    }

    private OnBarItemListener listener;

    /**
     * Receives adapter positions captured when the row was bound.
     */
    public interface OnBarItemListener{
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
}
