/*
 * Shows a vertical RecyclerView list backed by MyHordeAdapter, plus a back bar that finishes the
 * screen. onCreate has to run initData before initViews, because the adapter is built on the
 * dataList that initData creates, and addDividerIfNeeded reads its size. In the shown code the
 * list starts empty and nothing adds items, so no divider is drawn. The back bar handles raw touch
 * events itself, greying while pressed and closing the screen on release.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.adapter.MyHordeAdapter;
import com.lorvidor.elvetor.param.MyHordeData;

import java.util.ArrayList;
import java.util.List;

public class MyHordeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyHordeAdapter adapter;
    /**
     * This list instance is shared with the adapter, so changes to it are what the adapter
     * displays.
     */
    private List<MyHordeData> dataList;
    private int offset, limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_horde);
        initData();
        initViews();
        initPlaceholder();
        initExtras();
        addDividerIfNeeded();
    }

    private void addDividerIfNeeded() {
        // A divider is added only when there are at least two rows. With zero or one row none is
        // added, and the check runs only once, in onCreate.
        if (dataList.size() > 1) {
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        {
            // Must exist before initViews hands it to MyHordeAdapter.
            dataList = new ArrayList<>();
        }
        offset = 0;
        limit = 0;
    }

    private void initExtras() {
    }

    private void initViews() {
        recyclerView = (RecyclerView)findViewById(R.id.horde_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyHordeAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        // The listener returns true for every event, so it consumes the whole gesture and no click
        // listener on the bar would fire.
        backLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){

                    case MotionEvent.ACTION_DOWN:
                        // Press feedback: the bar turns gray while the finger is down.
                        backLayout.setBackgroundColor(getResources().getColor(R.color.gray_E0E0E0));
                        break;
                    case MotionEvent.ACTION_UP:
                        // The listener is only attached to backLayout in this file, so this id
                        // check matches it.
                        if(v.getId() == R.id.layout_back){
                            finish();
                        }
                        // Restores the background color after release.
                        backLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                }return true;
            }
        });
    }

    private RelativeLayout backLayout;

    private void initPlaceholder() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
