/*
 * RecyclerView adapter that shows each InteractItem's text as a square's title and reports taps by
 * adapter position through OnSquareClickListener. Items come from the items list inherited from
 * BaseAdapter.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.libs.interact.reply.InteractItem;

public class SquareRvAdapter extends BaseAdapter<InteractItem> {

    private Context context;
    private OnSquareClickListener clickListener;


    public SquareRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_feed_interact_square, parent, false);
        return new SquareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof SquareViewHolder){

            // The listener is installed at bind time, so setViewClick must be called before rows
            // bind. The captured position is the one from that bind.
            if(clickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(position);
                    }
                });
            }

            // Only the title is filled in; status and icon are not set here.
            if(items.size() > 0 ){
                ((SquareViewHolder) holder).title.setText(items.get(position).getText());
            }
        }
    }

    public void setViewClick(OnSquareClickListener  clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnSquareClickListener{
        void onItemClick(int position);
    }

    public class SquareViewHolder extends RecyclerView.ViewHolder{

        public TextView status;
        public ImageView icon;
        public TextView title;

        public SquareViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.square_item_status);
            icon = itemView.findViewById(R.id.square_item_icon);
            title = itemView.findViewById(R.id.square_item_title);
        }
    }
}
