/*
 * Polls the owning ShuttleDetailActivity once a second, building an HTML-styled text each pass,
 * and stops when its orderStatus is 342 (statusPicked, 0x156), running turns false, or the thread
 * is interrupted.
 */
package com.dralelia.android.activity;

class ShuttleDetailActivity$5 implements Runnable {
	ShuttleDetailActivity activity;

	ShuttleDetailActivity$5() {
	}

	@Override
	public void run() {
		while (true) {
			ShuttleDetailActivity current = this.activity;
			if ((current.orderStatus == 342) || (!current.running)) {
				return;
			}
			String text = "????????????<font color='#FFAC1E'>05</font>??<font color='#FFAC1E'>"
					+ new StringBuilder().append("0").append(0).toString() + "</font>???????";
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
