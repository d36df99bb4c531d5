// Stand-in for the Getui push SDK (not served by any registry): the BindAliasCmdMessage command result type.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
}
