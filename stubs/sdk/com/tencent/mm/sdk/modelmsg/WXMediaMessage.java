// Stand-in for the old WeChat Open SDK's WXMediaMessage (com.tencent.mm.sdk; not served by any
// registry): the message a share request carries.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject object) {
        mediaObject = object;
    }
}
