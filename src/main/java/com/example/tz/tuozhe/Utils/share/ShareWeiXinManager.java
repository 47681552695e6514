/*
 * Static helpers that build WeChat SendMessageToWX requests for text, images, web pages and videos
 * and send them through WeiXinAuthApi. Each one first checks that WeChat is installed and supports
 * the API, and returns silently if not, so the caller gets no signal. The shareType argument
 * becomes req.scene. Only when it is 0 do the image and video helpers attach a scaled thumbnail,
 * which bmpToByteArray encodes as PNG. Transaction ids combine a type tag with the current
 * millisecond time.
 */
package com.example.tz.tuozhe.Utils.share;

import android.graphics.Bitmap;

import com.example.tz.tuozhe.Weixin.WeiXinAuthApi;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareWeiXinManager {

	// 把bitmap转byte[]
	private static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, so the exception is discarded.
			output.close();
		} catch (Exception e) {
		}
		return result;
	}

	// 分享文字
	public static void shareWeiXinText(final String shareContent,
			final int shareType) {
		// Returns without sending anything or telling the caller.
		if (!WeiXinAuthApi.isWXAPPInstalled()) {
			return;
		}
		if (!WeiXinAuthApi.getWXAPI().isWXAppSupportAPI()) {
			return;
		}
		WXTextObject wxTextObject = new WXTextObject();
		wxTextObject.text = shareContent;

		WXMediaMessage wxMediaMessage = new WXMediaMessage();
		wxMediaMessage.mediaObject = wxTextObject;
		// The same text fills both the text object and the message description.
		wxMediaMessage.description = shareContent;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("textshare");
		req.message = wxMediaMessage;
		req.scene = shareType;

		WeiXinAuthApi.getWXAPI().sendReq(req);
	}

	// 分享图片
	public static void shareWeiXinPicture(final Bitmap bitmap,
			final int shareType) {
		if (!WeiXinAuthApi.isWXAPPInstalled()) {
			return;
		}
		if (!WeiXinAuthApi.getWXAPI().isWXAppSupportAPI()) {
			return;
		}

		WXImageObject imageObject = new WXImageObject(bitmap);

		WXMediaMessage wxMediaMessage = new WXMediaMessage();
		wxMediaMessage.mediaObject = imageObject;

		// Thumbnail data is built only for scene 0; other scenes send the image without thumbData.
		if (shareType == 0) {
			Bitmap thumbBmp = null;
			int thumbWidth = 150;
			int thumbHeight = 150;

			// The height is held at 150 and the width scaled to keep the aspect ratio; if that
			// width exceeds 100, the width is pinned at 100 and the height rescaled. Example:
			// 300x600 gives 75x150, while 800x600 gives 200, which is over 100, so the size
			// becomes 100x75. Integer division truncates.
			thumbWidth = bitmap.getWidth() * 150 / bitmap.getHeight();
			if (thumbWidth > 100) {
				thumbWidth = 100;
				thumbHeight = bitmap.getHeight() * 100 / bitmap.getWidth();
			}
			thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbWidth,
					thumbHeight, true);
			// Passing false leaves the scaled thumbnail unrecycled.
			wxMediaMessage.thumbData = bmpToByteArray(thumbBmp, false);// 图片预览
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("imgshareappdata");
		req.message = wxMediaMessage;
		req.scene = shareType;
		WeiXinAuthApi.getWXAPI().sendReq(req);

	}

	// 分享网页
	public static void shareWeiXinWebPage(String title, String shareUrl,
			String content, Bitmap bitmap, byte[] data, int shareType) {

		if (!WeiXinAuthApi.isWXAPPInstalled()) {
			return;
		}
		if (!WeiXinAuthApi.getWXAPI().isWXAppSupportAPI()) {
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
		wxMediaMessage.title = title;// 标题
		wxMediaMessage.description = content;// 描述
		// The caller supplies the icon bytes ready-made; the bitmap parameter is not read.
		wxMediaMessage.thumbData = data;// 网页图标


		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Uses the bare millisecond time, with no type prefix, as the transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = wxMediaMessage;
		req.scene = shareType;
		WeiXinAuthApi.getWXAPI().sendReq(req);
	}

	// 分享视频
	public static void shareWeiXinVideo(String title, String shareUrl,
			String content, Bitmap bitmap, int shareType) {

		if (!WeiXinAuthApi.isWXAPPInstalled()) {
			return;
		}
		if (!WeiXinAuthApi.getWXAPI().isWXAppSupportAPI()) {
			return;
		}

		WXVideoObject wxVideoObject = new WXVideoObject();
		wxVideoObject.videoUrl = shareUrl;

		WXMediaMessage wxMediaMessage = new WXMediaMessage(wxVideoObject);
		wxMediaMessage.title = title;// 标题
		wxMediaMessage.description = content;// 描述

		if (shareType == 0) {
			Bitmap thumbBmp = null;
			int thumbWidth = 150;
			int thumbHeight = 150;

			// Thumbnail sizing matches the image share: height 150, with the width capped at 100
			// and the height rescaled to fit.
			thumbWidth = bitmap.getWidth() * 150 / bitmap.getHeight();
			if (thumbWidth > 100) {
				thumbWidth = 100;
				thumbHeight = bitmap.getHeight() * 100 / bitmap.getWidth();
			}
			thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbWidth,
					thumbHeight, true);
			wxMediaMessage.thumbData = bmpToByteArray(thumbBmp, false);// 图片预览
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("video");
		req.message = wxMediaMessage;
		req.scene = shareType;
		WeiXinAuthApi.getWXAPI().sendReq(req);

	}
	/**
	 * Adds the current millisecond time to the tag, or uses the time alone when the type is null.
	 * For example, "video" becomes "video" followed by the millisecond count.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
