// Stand-in for the Getui push SDK (not served by any registry): the SetTagCmdMessage command result type.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
}
