/*
 * Confirm listener of the far-from-destination warning; once the passenger confirms, it sends the
 * same arrival post as the near case in HomeFragment$69$7, with HomeFragment$69$7$1$1 handling the
 * reply.
 */
package com.dralelia.android.fragment;

import android.content.DialogInterface;

import com.dralelia.model.encode.CAVPHandler;
import com.zhy.http.okhttp.OkHttpUtils;

class HomeFragment$69$7$1 implements DialogInterface.OnClickListener {
    final HomeFragment$69$7 outer;

    HomeFragment$69$7$1(HomeFragment$69$7 how$69$7) {
        this.outer = how$69$7;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // oid is the ride id, while p_id and the token come from the fragment; the token goes
        // through CAVPHandler.encryptionAlgorithm before sending.
        OkHttpUtils.post()
                .url("https://ride.example/xxxs/index.php/sectionpa_v_1/order/setPaDestination")
                .addParams("oid", outer.bean.getData().getId())
                .addParams("p_id", outer.outer.fragment.getUserId())
                .addParams("token", CAVPHandler.getInstance().encryptionAlgorithm(outer.outer.fragment.getToken()))
                .tag(this)
                .build()
                .execute(new HomeFragment$69$7$1$1(this));
    }
}
