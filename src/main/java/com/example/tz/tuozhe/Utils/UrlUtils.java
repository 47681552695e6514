package com.example.tz.tuozhe.Utils;

public class UrlUtils {
    //服务器地址: the system property "tz.server" when it is set
    public static final String HOST=System.getProperty("tz.server","https://app.sample.example/");
    //微信登录服务器: the system property "tz.weixin" when it is set
    public static final String WEIXIN=System.getProperty("tz.weixin","https://api.weixin.qq.com/");
    //分享页面
    public static final String GERENYEMIAN=HOST+"api.php/v2/share/user_details/uid/";
    /**
     * This is the base for relative API paths; callers append paths after the trailing slash.
     */
    public static final String URL=HOST+"v2/";
    //二维码
    public static final String ZXING=HOST+"index.php/home/login/qrcode_login";
    //注册协议跳转页面
    public static final String HTML_XIEYI=HOST+"v2/share/details_new/id/15918.html";
    //请求回放地址
    public static final String PAYVIDEO=HOST+"v2/Order/pay_video_order";
    //请求回放地址(全)
    public static final String PAYVIDEO_ALL=HOST+"v2/Order/pay_video";
    //上传背景图
    public static final String PULLBG=HOST+"v2/Upload/background_image";
    //上传头像
    public static final String UPLOADING=HOST+"v2/Upload/avatar";
    //隐私协议
    public static final String YINSI_XIEYI=HOST+"v2/share/details_new/id/15914.html";
    //请求vip最新地址地址
    public static final String HTML_VIP=HOST+"v2/share/details_new/id/5108.html";
    //七鱼SDK-商家通注册页面
    public static final String QYSJS_YEMIAN=HOST+"enter/index.html";
    //入驻协议页面
    public static final String SJS_HTML_XIEYI=HOST+"enterings/html/agreement.html";

    //论坛数据
    public static final String FORUM_PUSH_NEW=HOST+"v2/Lists/posts_circle2";

    //论坛图片数据
    public static final String FORUM_IMAGE=HOST+"v2/Lists/posts_circle1";

    //设计师认证申请
    public static final String ST_RENZHENG=HOST+"v2/Post/designer_settled";
}
