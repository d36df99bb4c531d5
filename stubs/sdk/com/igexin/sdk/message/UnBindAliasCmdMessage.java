// Stand-in for the Getui push SDK (not served by any registry): the UnBindAliasCmdMessage command result type.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
}
