package com.dralelia.android.activity;

/**
 * Loops once a second while the activity's pickupPending is true and its meterState is not 342,
 * and stops when either condition ends or the thread is interrupted. Each pass reads the activity
 * field again and builds an HTML string. The field must be set before run starts, because the
 * first check dereferences it.
 */
class PaySucceedActivity$9 implements Runnable {
    PaySucceedActivity activity;

    @Override
    public void run() {
        while (true) {
            PaySucceedActivity activity = this.activity;
            if (activity.meterState == 342 || !activity.pickupPending) {
                return;
            }
            String html = "????????????<font color='#FFAC1E'>05</font>??<font color='#FFAC1E'>"
                    + new StringBuilder().append("0").append(0).toString() + "</font>???????";
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again before leaving the loop, so code further up the
                // thread can still see it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
