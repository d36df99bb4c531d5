/*
 * Polls once per second for as long as the activity's currentState is not 342 and canCallCar
 * holds; an interrupt restores the interrupt flag and stops the loop.
 */
package com.dralelia.android.activity;

class CodeLineCarActivity$13 implements Runnable {

	CodeLineCarActivity activity;
	public void run() {
		while (activity.currentState != 342
				&& activity.canCallCar) {
			String text = "????????????<font color='#FFAC1E'>05</font>??<font color='#FFAC1E'>"
					+ new StringBuilder().append("0").append(0).toString() + "</font>???????";
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		return;
	}
}
