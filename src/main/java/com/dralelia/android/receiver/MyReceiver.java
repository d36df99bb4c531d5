/*
 * Broadcast receiver whose onReceive and openNotification have empty bodies, so a received intent
 * has no effect and msgIntent stays null.
 */
package com.dralelia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	private static Intent msgIntent = null;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	private void openNotification(Context context, Bundle bundle){
	}
}
