/*
 * Click handler that opens FreeCancelOrderActivity for the order in the bean it was given. The
 * order id is passed as the "id" extra, and the activity is started from the home fragment held by
 * the FreeCarStateListener.
 */
package com.dralelia.android.fragment;

import android.content.Intent;
import android.view.View;

import com.dralelia.android.activity.FreeCancelOrderActivity;
import com.dralelia.model.entity.FreeCarPassengerStateBean;

class CancelOrderClickListener implements View.OnClickListener {
    final FreeCarStateListener host;
    final FreeCarPassengerStateBean bean;

    CancelOrderClickListener(
            FreeCarStateListener homeFragment,
                                    FreeCarPassengerStateBean fxxx)
    {
        bean = fxxx;
        host = homeFragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(host.homeFragment.getActivity(), FreeCancelOrderActivity.class);
        // getId is used as a String parameter elsewhere, so this puts a String extra under the key
        // "id".
        intent.putExtra("id", bean.getData().getId());
        host.homeFragment.startActivity(intent);
    }
}
