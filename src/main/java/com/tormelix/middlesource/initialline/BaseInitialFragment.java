/*
 * Base page fragment that inflates a layout, lets the subclass set up its views, and then hands
 * loading, empty, error, not-logged-in and message views to a state controller found in that
 * layout. onCreateView runs initView, initStateViews, attachPresenter and onContextReady in that
 * order, and onDestroyView calls detachPresenter after the superclass. Clicks on the state views
 * reach onClick, which dispatches by view id to overridable hooks such as onErrorReload,
 * onLoginClick and onAddMoreClick.
 */
package com.tormelix.middlesource.initialline;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelix.middlesource.frameworkline.BaseFrameworkFragment;
import com.tormelix.other.view.xstateview.MessageDoubleView;
import com.tormelix.other.view.xstateview.MessageSingleView;
import com.tormelix.other.view.xstateview.StateErrorView;
import com.tormelix.other.view.xstateview.StateNoContentView;
import com.tormelix.other.view.xstateview.StateNoLoginView;
import com.tormelix.other.view.xstateview.XBaseRelativeLayout;
import com.tormelix.other.view.xstateview.XStateController;
import com.tormelix.yhtool.ugcs.R;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseInitialFragment extends BaseFrameworkFragment implements View.OnClickListener {


    /**
     * Id of the view initStateViews looks up; a layout must contain it for any state views to be
     * wired.
     */
    public static final int BASE_CONTENT_ID = R.id.x_layout_base_content_id;

    protected View rootView;           //pagers视图

    /**
     * Holds the base content view only when it is not an XStateController; when it is,
     * initStateViews moves it into stateController and clears this field.
     */
    protected View contentView;
    protected XStateController stateController;

    protected StateNoContentView noContentView;
    protected StateErrorView errorView;
    protected StateNoLoginView noLoginView;
    protected MessageDoubleView doubleMessageView;
    protected MessageSingleView singleMessageView;

    /**
     * Never assigned in this class, so attachPresenter and detachPresenter always receive null.
     */
    private PresenterBinding supportToken;

    /**
     * Starts true; GkLoaderFragment sets it to false in consumeInitPending.
     */
    protected AtomicBoolean initPending = new AtomicBoolean(true);

    /**
     * Starts true, so in GkLoaderFragment the first onLazyInitView call consumes initPending at once without
     * waiting for a load.
     */
    protected AtomicBoolean dataReady = new AtomicBoolean(true);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e("tab", "show -- " + getClass().toString());

        // The local shadows the field and both are assigned together; when getLayoutId is zero or
        // below, null is returned and the fragment has no view.
        View rootView = null;

        if (getLayoutId() > 0) {

            rootView = this.rootView = inflater.inflate(getLayoutId(), container, false);

            //每个页面独立处理一下事情
            initView(rootView);

            //这里主要是设置状态视图
            initStateViews(rootView);

            // Runs after initStateViews, so a presenter attached here can already use
            // stateController.
            attachPresenter(supportToken, rootView);
            onContextReady(getActivity());

            return rootView;

        }

        return rootView;
    }

    @Deprecated
    public void initView(View rootView) {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        detachPresenter(supportToken);

        Log.e("tab", "hide -- " + getClass().toString());


    }

    /**
     * Default layout; a subclass that overrides this must keep a view with BASE_CONTENT_ID to get
     * state handling.
     */
    public int getLayoutId() {
        return R.layout.x_fragment_base_pager;
    }

    public void attachPresenter(PresenterBinding token, View view) {
    }

    public void detachPresenter(PresenterBinding token) {

    }


    /**
     * 初始化状态视图
     *
     * @param rootView rootView
     */
    public void initStateViews(View rootView) {

        contentView = rootView.findViewById(R.id.x_layout_base_content_id);

        if (contentView instanceof XStateController) {

            stateController = (XStateController) contentView;

            contentView = null;

            // A view is created only when it is still null and enabled by the controller, so a
            // subclass can assign its own view in initView, which runs earlier, to replace the
            // default.
            if (noContentView == null && stateController.noContentEnabled) {
                noContentView = new StateNoContentView(getActivity());
            }

            if (noLoginView == null && stateController.noLoginEnabled) {
                noLoginView = new StateNoLoginView(getActivity());
            }

            if (errorView == null && stateController.errorEnabled) {
                errorView = new StateErrorView(getActivity());
            }

            if (singleMessageView == null&& stateController.singleMessageEnabled) {
                singleMessageView = new MessageSingleView(getActivity());
            }

            if (doubleMessageView == null&&stateController.doubleMessageEnabled) {
                doubleMessageView = new MessageDoubleView(getActivity());
            }

            //初始化的过程中也同时绑定了子页面启用的状态视图
            if (stateController.noContentEnabled){
                stateController.setNoContentView(noContentView);
                noContentView.setOnClick(this);
            }

            if (stateController.noLoginEnabled){
                stateController.setNoLoginView(noLoginView);
                noLoginView.setOnClick(this);
            }

            if (stateController.errorEnabled){
                stateController.setErrorView(errorView);
                errorView.setOnClick(this);
            }

            if (stateController.singleMessageEnabled){
                stateController.setSingleMessageView(singleMessageView);
                singleMessageView.setOnclick(this);
            }

            if (stateController.doubleMessageEnabled){
                stateController.setDoubleMessageView(doubleMessageView);
                doubleMessageView.setOnclick(this);
            }

            //加载中的状态视图
            View rootLoadingView = View.inflate(getContext(),R.layout.sdk_currency_first_loading_state,null);

            stateController.setLoadingView(rootLoadingView);

            //绑定所有的子一下状态视图点击事件，方便实现子类的复写相应的方法
            bindStateClicks();

        } else if (contentView instanceof XBaseRelativeLayout) {

        }
    }


    public void onContextReady(Context context) {

    }

    /**
     * Always returns null. It does nothing without a controller, and otherwise calls showLoading
     * only when getState() does not already read 1.
     */
    public View showLoading() {


        if (stateController == null) {
            return null;
        }

        if (stateController.getState() != 1) {
            stateController.showLoading();
        }

        return null;
    }

    /**
     * Returns early when there is no controller or when getState() reads 4; in every other state
     * it switches the controller to content.
     */
    public void showContent() {

        if (stateController==null) {
            return;
        }


        if (stateController!=null&&stateController.getState() == 4){
            return;
        }

        Log.e("tab","----------1");

        stateController.showContent();

    }

    public XStateController getStateController() {
        return stateController;
    }


    public void onErrorReload(View view) {
    }

    public void onLoginClick(View view) {

    }

    /**
     * Hides the single message view only when it exists and is currently shown.
     */
    public void hideSingleMessage(View view) {
        if (singleMessageView != null && singleMessageView.isShown()) {
            singleMessageView.setVisibility(View.GONE);
        }
    }

    public void hideDoubleMessage(View view) {
        if (doubleMessageView != null && doubleMessageView.isShown()) {
            doubleMessageView.setVisibility(View.GONE);
        }
    }

    public void onAddMoreClick(View v) {
    }


    @Override
    public void onClick(View v) {

        // Both add-more ids go to onAddMoreClick, the two reload ids to onErrorReload, and done
        // and cancel both close the double message view; any other id is ignored.
        int id = v.getId();
        if (id == R.id.sdk_currency_btn_login_state) {
            onLoginClick(v);

        } else if (id == R.id.sdk_currency_btn_add_more_state) {
            onAddMoreClick(v);

        }else if (id == R.id.sdk_currency_btn_error_reload_state
                || id == R.id.sdk_currency_no_connect_config_state) {
            onErrorReload(v);

        } else if (id == R.id.no_conn_des2_state) {
            onAddMoreClick(v);

        } else if (id == R.id.bt_message_done_single) {
            hideSingleMessage(v);

        } else if (id == R.id.bt_message_done) {
            hideDoubleMessage(v);

        } else if (id == R.id.bt_message_cancel) {
            hideDoubleMessage(v);

        }
    }

    /**
     * 为初始状态绑定点击事件
     */
    public void bindStateClicks() {

        if (stateController.noContentEnabled) {
            noContentView.setOnClick(this);
        }

        if (stateController.noLoginEnabled) {
            noLoginView.setOnClick(this);
        }

        if (stateController.errorEnabled) {
            errorView.setOnClick(this);
        }

        if (stateController.singleMessageEnabled) {
            singleMessageView.setOnclick(this);
        }

        if (stateController.doubleMessageEnabled) {
            doubleMessageView.setOnclick(this);
        }

    }



}
