// Stand-in for the Getui push SDK (not served by any registry): a pass-through message, built by
// PushManager.deliverMessage and handed to GTIntentService.onReceiveMessageData.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload == null ? new byte[0] : payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
