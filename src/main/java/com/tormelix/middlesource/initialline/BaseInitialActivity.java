/*
 * In onCreate, after the delegate wiring, sets the content view from the subclass's layout id and
 * then calls initData with the saved state.
 */
package com.tormelix.middlesource.initialline;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tormelix.middlesource.frameworkline.BaseFrameworkActivity;

public abstract class BaseInitialActivity extends BaseFrameworkActivity {


    protected  Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // A layout id of zero or below skips both setContentView and initData.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initData(savedInstanceState);
        }

    }

    public abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {

    }



}
