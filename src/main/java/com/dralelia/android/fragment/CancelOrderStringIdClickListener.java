/*
 * Click handler that opens FreeCancelOrderActivity for the bean's order. It passes the id as a
 * concatenated String under the "id" extra and starts the activity from the home fragment of the
 * FreeCarStateListener.
 */
package com.dralelia.android.fragment;

import android.content.Intent;
import android.view.View;

import com.dralelia.android.activity.FreeCancelOrderActivity;
import com.dralelia.model.entity.FreeCarPassengerStateBean;

class CancelOrderStringIdClickListener implements View.OnClickListener {
    final FreeCarStateListener host;
    final FreeCarPassengerStateBean bean;

    CancelOrderStringIdClickListener(
            FreeCarStateListener homeFragment,
                                      FreeCarPassengerStateBean fxxx)
    {
        this.bean = fxxx;
        this.host = homeFragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(host.homeFragment.getActivity(), FreeCancelOrderActivity.class);
        // Concatenating with "" always yields a String extra; a null id becomes the text "null"
        // instead of a null extra.
        intent.putExtra("id", "" + bean.getData().getId());
        host.homeFragment.startActivity(intent);
    }
}
