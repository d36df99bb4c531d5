/*
 * Template for fragments: onCreate calls initCreate, and onCreateView creates two request managers
 * and the progress dialog, then calls init, initView, initData and initListener in that order,
 * returning initView's view. onResume and onPause forward to onResumeView and onPauseView, and
 * onDestroyView closes the dialog. Subclasses hand views the shared onClick listener, which routes
 * every click to onClickListener. The request and progress helpers work only after onCreateView
 * has run, because their objects are created there.
 */
package com.dralelia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.branevan.carapp.R;
import com.dralelia.android.asyn.FinalHttpRequestManager;
import com.dralelia.android.asyn.FinalHttpRequestManagerRepeatedly;
import com.dralelia.android.asyn.RequestManager;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.control.util.Utils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Base of the app's plain fragments, the fragment counterpart of BaseActivity: request helpers,
 * a progress dialog, and the init steps called in order from onCreate/onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView, so they are null during initCreate and the request helpers must not be
     * called from it.
     */
    private RequestManager rManagerFinal;
    private RequestManager rManagerFinalRepeatedly;
    private MyProgressDialog progressDialog;

    /**
     * One listener can be shared by all of a subclass's views; the view passed on lets
     * onClickListener tell them apart.
     */
    protected final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickListener(v);
        }
    };

    /** Runs in onCreate, before any view exists. */
    public abstract void initCreate();

    /** Runs first in onCreateView. */
    public abstract void init();

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initListener();

    public abstract void onClickListener(View view);

    public abstract void onResumeView();

    public abstract void onPauseView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here rather than in onCreate, and again each time the view is rebuilt.
        rManagerFinal = new FinalHttpRequestManager(getActivity());
        rManagerFinalRepeatedly = new FinalHttpRequestManagerRepeatedly(getActivity());
        progressDialog = new MyProgressDialog(getActivity(), getString(R.string.please_later_on));
        // init runs before the view exists, initData after initView has built it, and initListener
        // last, once views and data are in place.
        init();
        View view = initView(inflater, container, savedInstanceState);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeView();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseView();
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes, so it does not stay on screen; a new one is
        // made on the next onCreateView.
        dismissProgress();
        super.onDestroyView();
    }

    protected boolean isNetworkAvailable() {
        // Returns false while the fragment is not attached to an activity.
        return getActivity() != null && Utils.isNetworkAvailable(getActivity());
    }

    protected void httpGet(String url, AjaxCallBack<String> callBack) {
        rManagerFinal.finalHttpGet(url, callBack);
    }

    protected void httpPost(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        rManagerFinal.finalHttpPost(url, params, callBack);
    }

    /** Posts through the second manager, so it runs beside a request already under way. */
    protected void httpPostRepeatedly(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        rManagerFinalRepeatedly.finalHttpPost(url, params, callBack);
    }

    protected void showProgress() {
        try {
            // The fragment must be attached to an activity that is not finishing; the catch covers
            // a window that closed anyway.
            if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            // the window is already gone
        }
    }

    protected void dismissProgress() {
        try {
            // Only a dialog that is showing is dismissed, so calling this twice, or before any
            // show, does nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // the window is already gone
        }
    }
}
