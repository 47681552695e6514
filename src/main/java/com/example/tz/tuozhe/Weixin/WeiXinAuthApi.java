package com.example.tz.tuozhe.Weixin;

import com.example.tz.tuozhe.TzApp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat API object, registered with the app id on first use.
 */
public class WeiXinAuthApi {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static IWXAPI api;

    /**
     * Created and registered on the first call; later calls return the same object.
     */
    public static IWXAPI getWXAPI() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(TzApp.getContext(), WX_APP_ID, true);
            api.registerApp(WX_APP_ID);
        }
        return api;
    }

    /**
     * Creates and registers the API first if that has not happened yet.
     */
    public static boolean isWXAPPInstalled() {
        return getWXAPI().isWXAppInstalled();
    }
}
