// Stand-in for the Getui push SDK (not served by any registry): the notification message type of
// GTIntentService's notification callbacks.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
