// Stand-in for the old WeChat Open SDK's WXWebpageObject (com.tencent.mm.sdk; not served by any
// registry): a web page to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
