// Stand-in for the Getui push SDK's GTIntentService (not served by any registry). The app's
// receiving service (com.getui.IntentService) extends it. PushManager hands it messages through
// onHandleIntent; see PushManager for the delivery entry points.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Turns each intent from PushManager into one of four callbacks by its kind extra; nothing here
 * dispatches command results or notification arrivals and clicks, which the Getui SDK does
 * deliver.
 */
public abstract class GTIntentService extends IntentService {
    static final String EXTRA_KIND = "com.igexin.sdk.KIND";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.PAYLOAD";
    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.CLIENT_ID";
    static final String EXTRA_ONLINE = "com.igexin.sdk.ONLINE";
    static final String EXTRA_PID = "com.igexin.sdk.PID";
    static final int KIND_MESSAGE = 1;
    static final int KIND_CLIENT_ID = 2;
    static final int KIND_ONLINE_STATE = 3;
    static final int KIND_SERVICE_PID = 4;

    public GTIntentService() {
        super("GTIntentService");
    }

    /** Gives an instance made by PushManager (not by the system) its context. */
    void attachTo(Context base) {
        attachBaseContext(base);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_KIND, 0)) {
            case KIND_MESSAGE:
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
            case KIND_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            case KIND_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            case KIND_SERVICE_PID:
                onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
