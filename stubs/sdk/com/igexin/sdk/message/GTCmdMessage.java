// Stand-in for the Getui push SDK (not served by any registry): base of the command results
// handed to GTIntentService.onReceiveCommandResult.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
