/*
 * Callback for a cancel request that HomeFragment sends through AjaxCallBack. A failure, a null
 * result and a ret other than 200 each increment the fragment's shared cancelState. When that
 * increment lands exactly on 0, a retry of requestBecomeSilentCancel with the same params is
 * posted on the fragment's handler two seconds later. A ret of 200 removes pending messages with
 * what 33 from that handler.
 */
package com.dralelia.android.fragment;

import com.dralelia.model.jsonanalysis.JSONAnalysis;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

class BecomeSilentCancelCallback extends AjaxCallBack {
    final HomeFragment homeFragment;
    final AjaxParams params;

    BecomeSilentCancelCallback
    (
    HomeFragment homeFragment,
    AjaxParams ajaxParams)
    {
        super();
        this.homeFragment = homeFragment;
        this.params = ajaxParams;
    }

    @Override
    public void onFailure(Throwable t, int strMsg, String errorMsg) {
        super.onFailure(t, strMsg, errorMsg);
        // A retry is scheduled only when the counter reaches 0 after the increment. For example,
        // -1 before the call leads to one retry, while 0 or more schedules none.
        homeFragment.cancelState++;
        if (homeFragment.cancelState == 0) {
            homeFragment.handler.postDelayed(new Runnable() {
                public void run() {
                    // The same AjaxParams object is reused, so the retry sends identical
                    // parameters.
                    homeFragment.requestBecomeSilentCancel(params);
                }
            }, 2000);
        }
    }

    @Override
    public void onSuccess(Object object) {
        super.onSuccess(object);
        if (object == null) {
            homeFragment.cancelState++;
            if (homeFragment.cancelState == 0) {
                homeFragment.handler.postDelayed(new Runnable() {
                    public void run() {
                        homeFragment.requestBecomeSilentCancel(params);
                    }
                }, 2000);
            }
            return;
        }
        // JSONAnalysis.getStatusRet reads the status code from the trimmed response text.
        String result = object.toString().trim();
        JSONAnalysis analysis = JSONAnalysis.getInstance();
        int ret = analysis.getStatusRet(result);
        if (ret == 200) {
            //success
            try {
                // Any exception from removeMessages is swallowed; success has no other effect
                // here.
                homeFragment.handler.removeMessages(33);
            } catch (Exception e) {

            }
        } else {
            homeFragment.cancelState++;
            if (homeFragment.cancelState == 0) {
                homeFragment.handler.postDelayed(new Runnable() {
                    public void run() {
                        homeFragment.requestBecomeSilentCancel(params);
                    }
                }, 2000);
            }
        }

    }
}
