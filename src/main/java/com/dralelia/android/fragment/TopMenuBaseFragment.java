/*
 * Base for the top-menu fragments. onCreateView builds the request manager, fetches the home
 * fragment from the hosting MainActivity, inflates the subclass's layout from setContentId, binds
 * the start and destination address views, and only then hands the view to the subclass's
 * initView. Subclasses can therefore rely on those fields in initView, and their layout must
 * contain the bound ids. The address getters and setters expose the two TextViews to outside
 * callers, and postRequest sends posts through the manager created here. Token and user id are
 * read from the "user_id" shared preferences.
 */
package com.dralelia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branevan.carapp.R;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.RequestManager;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class TopMenuBaseFragment extends Fragment {

    protected Object obj;
    /**
     * 当前位置控件
     */
    public LinearLayout current_location_viewLayout;
    /**
     * 获取到达地点指定控件
     */
    public LinearLayout destinationLayout;
    /**
     * 请求调度
     */
    public RequestManager rManagerFinal;
    /**
     * MainActivity中的首页fragment
     */
    public HomeFragment homeFragment;
    /**
     * 起始地点
     */
    public TextView tvStartAddress;
    /**
     * 终点地址
     */
    public TextView tvDestinationAddress;

    /**
     * 提交请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    protected void postRequest(String url, AjaxParams params,
                               AjaxCallBack callBack) {
        // rManagerFinal is assigned in onCreateView, so a post needs the view to have been created
        // first.
        rManagerFinal.finalHttpPost(url, params, callBack);
    }

    public void allCircuitSingleEnd() {
    }

    public void exeGetAreaInfo() {

    }

    protected String getToken() {
        // Returns null when no token has been stored, so callers must handle the logged-out case.
        return BaseApplication
                .getInstance()
                .getSharedPreferences("user_id", Context.MODE_PRIVATE)
                .getString("token", null);
    }

    /**
     * 找到当前的一个TextView/当前地址
     */
    public TextView getCurTextView() {

        // The start-address view serves as the current one; it is null until onCreateView has run.
        return tvStartAddress;
    }

    /**
     * Both getters read the text currently shown rather than a stored value, so they reflect
     * whatever setTvStartAddress, setTvDestinationAddress or restTvDestination last wrote.
     */
    public String getTvDestinationAddress() {
        return (String) tvDestinationAddress.getText();

    }


    public String getTvStartAddress() {
        return (String) tvStartAddress.getText();
    }


    /**
     * 获取用户的id值
     */
    protected String getUserId() {

        // Uses the same preference file as getToken with key "uid"; returns null when no id is
        // stored.
        return BaseApplication
                .getInstance()
                .getSharedPreferences("user_id", Context.MODE_PRIVATE)
                .getString("uid", null);

    }

    /**
     * 初始化数据
     *
     * @param mainView
     * @return
     */
    public abstract View initView(View mainView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new manager is built on every onCreateView, so a recreated view gets a fresh one.
        rManagerFinal = new FinalHttpRequestManager(getActivity());

        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        homeFragment = ((MainActivity) getActivity()).getHomeFragment();

        // Inflated with no parent, so the view is not attached here; the fragment framework
        // attaches the view this method returns.
        View mainView = inflater.inflate(setContentId(), null);

        tvStartAddress = (TextView) mainView
                .findViewById(R.id.tv_current_location);
        current_location_viewLayout = (LinearLayout) mainView
                .findViewById(R.id.current_location_viewLayout);
        destinationLayout = (LinearLayout) mainView
                .findViewById(R.id.destinationLayout);
        tvDestinationAddress = (TextView) mainView
                .findViewById(R.id.tv_destination);

        // The subclass hook runs last, after all four shared views are bound, and its return value
        // becomes the fragment's view.
        return initView(mainView);
    }

    /**
     * 清空掉目的地
     */
    public void restTvDestination() {
        // The null check lets this be called before the view exists; it then does nothing.
        if (null != tvDestinationAddress) {
            tvDestinationAddress.setText("");
        }

    }

    /**
     * 设置contentView ID
     */
    public abstract int setContentId();

    public void setObj(Object obj) {
    }

    /**
     * 设置目的地址
     *
     * @param address
     */
    public void setTvDestinationAddress(String address) {
        this.tvDestinationAddress.setText(address);
    }

    /**
     * 设置当前的位置
     *
     * @param s
     */
    public void setTvStartAddress(String s) {
        // A null address is ignored, leaving the previous text shown; an empty string still clears
        // the view.
        if (s != null) {

            this.tvStartAddress.setText(s);
        }
    }
}
