package com.dralelia.android.activity;

class CallCarActivity$12 implements Runnable {
  CallCarActivity activity;

  @Override
  public void run()
  {
    // Only meterStatus 342 or flagK turning false ends this loop.
    while (true)
    {
      if (this.activity.meterStatus == 342 || !this.activity.flagK)
        return;
      String second = "????????????<font color='#FFAC1E'>" + "05" + "</font>??" + "<font color='#FFAC1E'>" + "0" + 0 + "</font>" + "???????";
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
