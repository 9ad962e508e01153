/*
 * Adapter for a list of horde items, one row per MyHordeData entry. getItemViewType reports
 * hordeViewType for every position, so only HordeViewHolder rows are created through the normal
 * RecyclerView flow. The loading, no-more, empty and error holders and their layouts are tied only
 * to the other view-type constants in onCreateViewHolder. onBindViewHolder dispatches on the
 * holder class and reads the item at the bound position for horde rows.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.MyHordeData;

import java.util.List;

public class MyHordeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids, each selecting one layout in onCreateViewHolder; the value 1 is not assigned.
     */
    private final int hordeViewType = 0;
    private final int noMoreViewType = 2;
    private final int loadingViewType = 3;
    private final int emptyViewType = 4;
    private final int errViewType = 5;
    /**
     * The context is kept, and the resources and inflater are derived from it once in the
     * constructor, so the constructor needs a non-null context.
     */
    private Context context;
    private Resources resources;
    private LayoutInflater inflater;
    /**
     * Stored by reference from the constructor; a null list reads as zero items.
     */
    private List<MyHordeData> hordes;

    public MyHordeAdapter(Context context, List<MyHordeData> hordes) {
        this.context = context;
        this.hordes = hordes;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Always the horde type, whatever the position.
     */
    @Override
    public int getItemViewType(int position) {
        return hordeViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unmatched view type leaves vh null, and null is returned.
        RecyclerView.ViewHolder vh = null;
        View v;

        if (viewType == hordeViewType) {
            v = inflater.inflate(R.layout.my_horde_item, parent, false);
            vh = new HordeViewHolder(v);
        } else if (viewType == loadingViewType) {
            v = inflater.inflate(R.layout.my_com_loading, parent, false);
            vh = new LoadingViewHolder(v);
        } else if (viewType == noMoreViewType) {
            v = inflater.inflate(R.layout.my_horde_nomore, parent, false);
            vh = new NoMoreViewHolder(v);
        } else if (viewType == emptyViewType) {
            v = inflater.inflate(R.layout.my_horde_empty, parent, false);
            vh = new EmptyViewHolder(v);
        } else if (viewType == errViewType) {
            v = inflater.inflate(R.layout.my_com_err, parent, false);
            vh = new ErrViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HordeViewHolder) {
            // The adapter position indexes the list directly; getItemCount keeps it below
            // hordes.size().
            MyHordeData hordeData = hordes.get(position);
        } else if (holder instanceof LoadingViewHolder) {

        } else if (holder instanceof NoMoreViewHolder) {

        } else if (holder instanceof EmptyViewHolder) {

        } else if (holder instanceof ErrViewHolder) {

        }

    }

    @Override
    public int getItemCount() {
        return hordes == null ? 0 : hordes.size();
    }

    /**
     * Finds the row's image and three text views once at creation, so binds need no findViewById.
     */
    public class HordeViewHolder extends RecyclerView.ViewHolder {
        public ImageView hordeImage;
        public TextView userName;
        public TextView lyText;
        public TextView shopText;

        public HordeViewHolder(View v) {
            super(v);
            hordeImage = (ImageView) v.findViewById(R.id.my_horde_img_horde);
            userName = (TextView) v.findViewById(R.id.my_horde_tv_uname);
            lyText = (TextView) v.findViewById(R.id.my_horde_tv_ly);
            shopText = (TextView) v.findViewById(R.id.my_horde_tv_shp);
        }
    }

    /**
     * Plain holders for the extra states; they keep no views of their own.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ErrViewHolder extends RecyclerView.ViewHolder {
        public ErrViewHolder(View itemView) {
            super(itemView);
        }
    }
}
