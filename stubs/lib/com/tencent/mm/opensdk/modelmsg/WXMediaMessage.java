// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelmsg.WXMediaMessage): a shared message.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What the message carries: text, image, web page or video. */
    public interface IMediaObject {
    }
}
