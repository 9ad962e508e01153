/*
 * Fragment that inflates the marquee layout, gives its CommentMarqueeView an adapter once the view
 * exists, and stops the scroll when it is destroyed.
 */
package com.lorvidor.elvetor.libs.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.CommentData;

public class CommentMarqueeFragment extends Fragment {
    private CommentMarqueeView marqueeView;
    private LongSparseArray<SparseArray<CommentData>> commentsByTime;
    private SparseArray<CommentData> comments;
    private CommentMarqueeAdapter marqueeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View layoutView = inflater.inflate(R.layout.comment_marquee_layout, container, false);

        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        marqueeView = view.findViewById(R.id.comment_marquee);
        // An adapter seeded with data is built only when both comment maps are non-null; otherwise
        // the adapter starts empty.
        if (commentsByTime != null && comments != null)
            marqueeAdapter = new CommentMarqueeAdapter(marqueeView, commentsByTime, comments);
        else
            marqueeAdapter = new CommentMarqueeAdapter(marqueeView);
        marqueeView.setAdapter(marqueeAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // marqueeView is null if onViewCreated never ran. Stopping removes the pending scroll
        // task, which would otherwise keep reposting itself on the view.
        if (marqueeView != null) {
            marqueeView.stopScroll();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
