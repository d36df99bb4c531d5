package com.branevan.carapp.wxapi;

class WXPayEntryActivity$30 implements Runnable {
   WXPayEntryActivity activity;
   
   WXPayEntryActivity$30(WXPayEntryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      while(this.activity.orderState != 342 && this.activity.callingCar) {
         String text = "????????????<font color='#FFAC1E'>05</font>??<font color='#FFAC1E'>" + "0" + 0 + "</font>???????";
      }
   }
}
