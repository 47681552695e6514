/*
 * Declares the app's HTTP API as a Retrofit service. Each method maps one POST path, relative to
 * the base URL of the Retrofit instance that creates it, to an RxJava 1 Observable of the parsed
 * response. Most methods send their Map as URL query parameters through @QueryMap. Several mall
 * order methods send the Map as a request body through @Body, and a few send named form fields.
 * Responses are usually a raw Gson JsonObject that callers read by key, while a few methods ask
 * the converter for a bean type instead.
 */
package com.example.tz.tuozhe.Utils;

import com.example.tz.tuozhe.Bean.CaseBean;
import com.example.tz.tuozhe.Bean.Owner_ImageBean;
import com.example.tz.tuozhe.Bean.StylistHomeBean;
import com.example.tz.tuozhe.Bean.UserInfoModel;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit generates the implementation at runtime from these annotations, so a method here does
 * no work by itself: calling it only builds an Observable, and with Retrofit's RxJava call adapter
 * the request is sent when that Observable is subscribed. Some paths are declared more than once,
 * such as Lists/designer for getStylist and getStylistBean, or Profile/collection for
 * getCollectList and getCollectListBean. These pairs send the same request and differ only in
 * whether the converter hands back the JSON tree or a populated bean.
 */
public interface ApiRet {

    @POST("pdapi/pdapi")
    @FormUrlEncoded
    Observable<JsonObject> pdapi(
            @Field("version") String version,
            @Field("com") String comm,
            @Field("num") String number);

    /*---------------------------会员购买------------------------------------*/
    //超级会员  生成订单号
    @POST("Order/get_order_no")
    Observable<JsonObject> getVip(@QueryMap Map<String, String> apiMap);

    //超级会员  支付宝付款
    @POST("Pay/alipay_order")
    Observable<JsonObject> getZhiVip(@QueryMap Map<String, String> apiMap);

    //超级会员  微信付款
    @POST("Pay/wx_order")
    Observable<JsonObject> getWXVip(@QueryMap Map<String, String> apiMap);


    //注册获取验证码  alidayu_sms
    @POST("Login/alidayu_sms")
    Observable<JsonObject> getSendCode(@QueryMap Map<String, String> apiMap);

    //修改密码 (手机找密码 )
    @POST("Login/change")
    Observable<JsonObject> getWangJiCode(@QueryMap Map<String, String> apiMap);

    //验证码登录
    @POST("Login/code_login")
    Observable<JsonObject> getdata(@QueryMap Map<String, String> apiMap);

    //密码登录
    @POST("Login/index")
    Observable<JsonObject> getMobileLogin(@QueryMap Map<String, String> apiMap);

    //注册
    @POST("Login/register")
    Observable<JsonObject> getMobileRegister(@QueryMap Map<String, String> apiMap);

    //注册获取验证码  验证码
    @POST("Login/alidayu_sms_apply")
    Observable<JsonObject> getStyCode(@QueryMap Map<String, String> apiMap);

    //第三方登陆
    @POST("Login/other_login")
    Observable<UserInfoModel> getOtherLogin(@QueryMap Map<String, String> apiMap);

    //手机第三方登陆
    @POST("Login/binding")
    Observable<JsonObject> getBinDing(@QueryMap Map<String, String> apiMap);

    //获取版本号

    @POST("Profile/version_control")
    Observable<JsonObject> getVersion(@QueryMap Map<String, String> apiMap);
/*--------------------------------------------支付-------------------------------------------------*/
    //获取微信订单
    @POST("Pay/recharge")
    Observable<JsonObject> getThreePay(@QueryMap Map<String, String> apiMap);

    //添加账户
    @POST("Order/add_account")
    Observable<JsonObject> add_account(@QueryMap Map<String, String> apiMap);

   //忘记密码更改密码
   @POST("Login/change_pwd")
   Observable<JsonObject> getXiuGaiPWD(@QueryMap Map<String, String> apiMap);

    //获取历史订单
    @POST("Order/HistoryGroupBuy")
    Observable<JsonObject> HistoryGroupBuy(@QueryMap Map<String, String> apiMap);


   //首页轮转图
   @POST("Lists/banner_list_new")
   Observable<JsonObject> getBanner(@QueryMap Map<String, String> apiMap);
   //启动页
   @POST("Lists/bannerad_lists")
   Observable<JsonObject> getQiDongImage(@QueryMap Map<String, String> apiMap);
    //设计师接口
    @POST("Lists/designer")
    Observable<JsonObject> getStylist(@QueryMap Map<String, String> apiMap);
    //设计师接口
    @POST("Lists/designer")
    Observable<StylistHomeBean> getStylistBean(@QueryMap Map<String, String> apiMap);

    //案例（全部/今日精选)
    @POST("Lists/content_lists")
    Observable<JsonObject> getHomeList(@QueryMap Map<String, String> apiMap);

    //首页精选
    @POST("Lists/essence_index")
    Observable<JsonObject> getShouYe(@QueryMap Map<String, String> apiMap);

    //获取设计师分类列表
    @POST("Lists/cat_lists")
    Observable<JsonObject> getSaiXuan(@QueryMap Map<String, String> apiMap);
   //获取案例分类列表
    @POST("Lists/content_type")
    Observable<JsonObject> getCaseType(@QueryMap Map<String, String> apiMap);

   //获取案例 搜索列表
    @POST("Lists/content_lists")
    Observable<JsonObject> getAllCase(@QueryMap Map<String, String> apiMap);

   //案例详情
    @POST("Circle/details")
    Observable<JsonObject> getCaseXQ(@QueryMap Map<String, String> apiMap);

    //视频类型
    @POST("Lists/type_video")
    Observable<JsonObject> getVideoType(@QueryMap Map<String, String> apiMap);

   //视频列表（全部/搜索分类列表)
    @POST("Lists/video_lists")
    Observable<JsonObject> getVideoList(@QueryMap Map<String, String> apiMap);

   //设计师信息
    @POST("Detail/user")
    Observable<JsonObject> getUserYe(@QueryMap Map<String, String> apiMap);

    //个人资料
    @POST("Detail/user_data")
    Observable<JsonObject> getUserData(@QueryMap Map<String, String> apiMap);

    //个人信息中图片
    @POST("Detail/user_images")
    Observable<Owner_ImageBean> getImage(@QueryMap Map<String, String> apiMap);

    //帖子详情
    @POST("Circle/details")
    Observable<JsonObject> getXQ(@QueryMap Map<String, String> apiMap);

    //话题详情
    @POST("Circle/topic_details")
    Observable<JsonObject> getHuaTiXQ(@QueryMap Map<String, String> apiMap);

   //获取话题列表
    @POST("Circle/topic_lists")
    Observable<JsonObject> getTopic(@QueryMap Map<String, String> apiMap);


    //帖子点赞
    @POST("Circle/like_posts")
    Observable<JsonObject> getLike(@QueryMap Map<String, String> apiMap);

    //取消帖子的赞
    @POST("Circle/unlike_posts")
    Observable<JsonObject> getCancelLike(@QueryMap Map<String, String> apiMap);

    //帖子收藏
    @POST("Post/collection")
    Observable<JsonObject> getCollect(@QueryMap Map<String, String> apiMap);

    //收藏列表
    @POST("Profile/collection")
    Observable<JsonObject> getCollectList(@QueryMap Map<String, String> apiMap);
    //收藏列表
    @POST("Profile/collection")
    Observable<CaseBean> getCollectListBean(@QueryMap Map<String, String> apiMap);


    //取消帖子的收藏
    @POST("Post/uncollection")
    Observable<JsonObject> getCancelCollect(@QueryMap Map<String, String> apiMap);

    //添加帖子的评论
    @POST("Circle/add_posts_comments")
    Observable<JsonObject> getComment(@QueryMap Map<String, String> apiMap);

    //查询评论列表
    @POST("Circle/posts_comments")
    Observable<JsonObject> getCommentList(@QueryMap Map<String, String> apiMap);

    //点赞评论
    @POST("Circle/like_posts_comments")
    Observable<JsonObject> getCommentZan(@QueryMap Map<String, String> apiMap);

    //取消赞评论
    @POST("Circle/unlike_posts_comments")
    Observable<JsonObject> getCancelCommentZan(@QueryMap Map<String, String> apiMap);

    //版本更新
    @POST("Profile/version_control")
    Observable<JsonObject> getKongVersion( @QueryMap Map<String, String> apiMap);

    //申请设计狮
    @POST("Post/designer_settled")
    Observable<JsonObject> getStyRen( @QueryMap Map<String, String> apiMap);

    //用户预约
    @POST("Order/my_ordered")
    Observable<JsonObject> getStyYu( @QueryMap Map<String, String> apiMap);

    //个人资料修改保存
    @POST("Profile/update")
    Observable<JsonObject> getXiuMessage(  @QueryMap Map<String, String> apiMap);

    @POST("Profile/change_pwd")
    Observable<JsonObject> getXiuPassword( @QueryMap Map<String, String> apiMap);

    //意见反馈
    @POST("Profile/feedback")
    Observable<JsonObject> getFeedBack(@QueryMap Map<String, String> apiMap);

    //申请给设计师预约的
    @POST("Post/demand_add")
    Observable<JsonObject> getShenQingSJ(@QueryMap Map<String, String> apiMap);

    //设计师派单
    @POST("Order/my_distribute")
    Observable<JsonObject> getStyPaiDan(@QueryMap Map<String, String> apiMap);


    //接单
    @POST("Order/ordered_operation")
    Observable<JsonObject> getIsTakein(@QueryMap Map<String, String> apiMap);

    //明细记录
    @POST("Profile/running")
    Observable<JsonObject> getMingXi( @QueryMap Map<String, String> apiMap);

    @POST("Detail/check_sign")
     Observable<JsonObject> getYanZheng(@QueryMap Map<String, String> apiMap);

    //设计师个人资料信息
    @POST("Detail/user_data")
    Observable<JsonObject> getZiLiao( @QueryMap Map<String, String> apiMap);

    // 用户和设计师预约单子
    @POST("Order/owner_ordered")
    Observable<JsonObject> getYeZhuYu(@QueryMap Map<String, String> apiMap);
    // 用户和设计师查看全部订单
    @POST("Profile/orders_lists")
    Observable<JsonObject> getOrdersList(@QueryMap Map<String, String> apiMap);

    // 用户和设计师查看订单详情
    @POST("Profile/orders_lists_single")
    Observable<JsonObject> getOrdersSingleList(@QueryMap Map<String, String> apiMap);

    /**
     * Posts to Post/sign with the map as query parameters. The Map's iteration order decides the
     * order of the parameters in the URL, so a LinkedHashMap keeps insertion order while a HashMap
     * gives no fixed order.
     */
    @POST("Post/sign")
    Observable<JsonObject> getSign(@QueryMap Map<String, String> apiMap);

    //话题详情
    @POST("Circle/topic_details")
    Observable<JsonObject> getTopicDetails(@QueryMap Map<String, String> apiMap);

   //案例搜索功能
    @POST("Lists/search")
    Observable<JsonObject> getFind(@QueryMap Map<String, String> apiMap);

    //案例热门搜索
    @POST("Lists/hot_search")
    Observable<JsonObject> getHotFind(@QueryMap Map<String, String> apiMap);


    //线路详情
    @POST("Lists/circle_detail")
    Observable<JsonObject> getForumXQ(@QueryMap Map<String, String> apiMap);

   //线路（我的收藏)
    @POST("Lists/userlists_circle")
    Observable<JsonObject> getOwnerForum(@QueryMap Map<String, String> apiMap);
   //线路（发表的线路)
    @POST("Lists/lists_circle")
    Observable<JsonObject> getForumData(@QueryMap Map<String, String> apiMap);



   //删除发表的线路
    @POST("lists/del_circle")
    Observable<JsonObject> getDeleForum(@QueryMap Map<String, String> apiMap);

    //////////////////////////////////////商城部分///////////////////////////////////////////////////////////////////////////////////////////////

  //获取banner
    @POST("bannerapi/banner")
    Observable<JsonObject> getMallbanner(@QueryMap Map<String, String> apiMap);

  //获取推荐商品
    @POST("goods/index_goods_lists")
    Observable<JsonObject> getTypeGoods(@QueryMap Map<String, String> apiMap);
   //获取商品详情页
    @POST("goods/goods_details")
    Observable<JsonObject> getGoodsDetail(@QueryMap Map<String, String> apiMap);

    //获取单个商品
    @POST("goods/one_goods")
    Observable<JsonObject> getOneGoods(@QueryMap Map<String, String> apiMap);

   //获取首页灵感库分类
   @POST("Lists/CatLists")
   Observable<JsonObject> getLingganType(@QueryMap Map<String, String> apiMap);

    //获取首页灵感库列表
    @POST("Lists/InspirationLists")
    Observable<JsonObject> getLinggankuList(@QueryMap Map<String, String> apiMap);

    //灵感库详情
    @POST("Lists/InspirationDetails")
    Observable<JsonObject> getInspirationDetails(@QueryMap Map<String, String> apiMap);

    //获取首页推荐商品分类
    @POST("goods/recommend_goods_lists")
    Observable<JsonObject> getRecommendGoodsLists(@QueryMap Map<String, String> apiMap);


    //获取品牌街商品列表
    @POST("goods/brand")
    Observable<JsonObject> getBrandGoods(@QueryMap Map<String, String> apiMap);

    //获取品牌街推荐品牌列表
    @POST("goods/rmdbrand")
    Observable<JsonObject> getDoodsRmdbrand(@QueryMap Map<String, String> apiMap);

    //获取获取商城三个分类
    @POST("type/onetype")
    Observable<JsonObject> getOneType(@QueryMap Map<String, String> apiMap);

    //获取获取子分类
    @POST("type/twotype")
    Observable<JsonObject> getTwoType(@QueryMap Map<String, String> apiMap);

    //商品搜索
    @POST("goods/search_goods")
    Observable<JsonObject> getSearcgGoods(@QueryMap Map<String, String> apiMap);


     //购物车接口
    //添加购物车
    @POST("shopcart/add_shopcart")
    Observable<JsonObject> addCar(@QueryMap Map<String, String> apiMap);
    /**
     * Posts to shopcart/shopcart_data with the whole map as query parameters and returns the
     * response as an untyped JsonObject. The two methods below follow the same convention for the
     * other cart routes.
     */
    @POST("shopcart/shopcart_data")
    Observable<JsonObject> getShopCarData(@QueryMap Map<String, String> apiMap);
    /**
     * Posts to shopcart/upcartcount. Because the map travels in the query string, Retrofit
     * URL-encodes each value, so callers pass values unencoded; a value a&b is sent as a%26b and
     * cannot split into two parameters.
     */
    @POST("shopcart/upcartcount")
    Observable<JsonObject> updateNum(@QueryMap Map<String, String> apiMap);
    /**
     * Posts to shopcart/delcart with the map as query parameters. As with every map-based method
     * here, only the code that builds the map fixes the keys the server receives, so a misspelled
     * key still compiles and is sent.
     */
    @POST("shopcart/delcart")
    Observable<JsonObject> delCart(@QueryMap Map<String, String> apiMap);


   //购买商品
    //添加地址
    @POST("mall/address")
    Observable<JsonObject> address(@QueryMap Map<String, String> apiMap);

    //地址列表
    @POST("mall/address_list")
    Observable<JsonObject> addressList(@QueryMap Map<String, String> map);

    //删除地址
    @POST("mall/del_address")
    Observable<JsonObject> delAddress(@Body Map<String, String> map);

    //收藏商品
    @POST("mall/collection_goods")
    Observable<JsonObject> goodsCollect(@QueryMap Map<String, String> map);

    //取消收藏
    @POST("mall/del_goods_collection")
    Observable<JsonObject> delGoodsCollect(@QueryMap Map<String, String> map);

    //收藏商品列表
    @POST("goods/goods_collectlist")
    Observable<JsonObject> goodsCollectList(@QueryMap Map<String, String> map);


/**********************************商城模块订单相关********************************************/
    //确认订单
    @POST("mall/order_pay")
    Observable<JsonObject> orderPay(@Body Map<String, String> map);

    //订单列表
    @POST("mall/order_lists")
    Observable<JsonObject> order_lists(@Body Map<String, String> map);

    //取消订单
    @POST("mall/cancel_order")
    Observable<JsonObject> cancel_order(@Body Map<String, String> map);


    //取货 确认收货
    @POST("mall/receipt_order")
    Observable<JsonObject> receipt_order(@Body Map<String, String> map);

    //删除订单
    @POST("mall/del_order")
    Observable<JsonObject> del_order(@Body Map<String, String> map);

    @POST("mall/replace_order")
    Observable<JsonObject> replaceOrder(@Body Map<String, String> map);

    //订单详情
    @POST("mall/order_detail")
    Observable<JsonObject> order_detail(@Body Map<String, String> map);

    //微信回调
    @FormUrlEncoded
    @POST("notify/recharge_callback_order")
    Observable<JsonObject> recharge_callback_order(@Field("out_trade_no") String out_trade_no);

    /**
     * Posts to the same notify/recharge_callback_order path as recharge_callback_order, but with
     * the form fields version and token instead of out_trade_no. Each String argument becomes one
     * key=value pair of the body, so version 3 and token t1 give version=3&token=t1, and a null
     * argument leaves its pair out.
     */
    @FormUrlEncoded
    @POST("notify/recharge_callback_order")
    Observable<JsonObject> recharge_callback_order1(@Field("version") String version, @Field("token") String token);

    //历史消息接口
    @POST("Lists/notice_lists")
    Observable<JsonObject> getMessageList(@QueryMap Map<String, String> apiMap);

    //消息操作
    @POST("Lists/notice_operation")
    Observable<JsonObject> getMessageOperation(@QueryMap Map<String, String> apiMap);

    //通知列表
    @POST("Lists/lists_notice")
    Observable<JsonObject> getTongZhiList(@QueryMap Map<String, String> apiMap);

    //课程列表
    @POST("Lists/curriculum_list")
    Observable<JsonObject> getCurriculum_list(@QueryMap Map<String, String> apiMap);

    //课程详情
    @POST("Lists/curriculum_detail")
    Observable<JsonObject> getKeChengXQ(@QueryMap Map<String, String> apiMap);

    //短视频列表
    @POST("Lists/lists_video")
    Observable<JsonObject> getDuanVideo(@QueryMap Map<String, String> apiMap);

    //第三方账号绑定  account_binding
    @POST("Detail/account_binding")
    Observable<JsonObject> getThreeBind(@QueryMap Map<String, String> apiMap);

    //关注设计师
    @POST("Follow/dofollow")
    Observable<JsonObject> getAttention(@QueryMap Map<String, String> body);
    //搜索屏幕中  获取设计师图片列表
    @POST("Lists/designer_lists")
    Observable<JsonObject> getSheJiShi(@QueryMap Map<String, String> apiMap);

    //取消关注  Follow/unfollow
    @POST("Follow/unfollow")
    Observable<JsonObject> getCancelAttention(@QueryMap Map<String, String> apiMap);

    //关注设计师列表  Follow/lists
    @POST("Follow/lists")
    Observable<JsonObject> getFenSi(@QueryMap Map<String, String> apiMap);

    //今日设计师
    @POST("Lists/today_designer")
    Observable<JsonObject> getToday(@QueryMap Map<String, String> apiMap);

   //获取城市接口 区域的
    @POST("Area/lists_city")
    Observable<JsonObject> getAllAddress(@QueryMap Map<String, String> apiMap);

    //全部视频
    @POST("Lists/video_whole")
    Observable<JsonObject> getAllVideo(@QueryMap Map<String, String> apiMap);

    //视频详情
    @POST("Lists/video_details")
    Observable<JsonObject> getAllVideoXQ(@QueryMap Map<String, String> apiMap);

    //获取视频列表
    @POST("Order/pay_video")
    Observable<JsonObject> getAllPayVideo(@QueryMap Map<String, String> apiMap);

    //查询视频状态
    @POST("Order/pay_video_order")
    Observable<JsonObject> getSinglePayVideo(@QueryMap Map<String, String> apiMap);

    //获取热门城市
    @POST("Area/hot_city_lists")
    Observable<JsonObject> getHotAddress(@QueryMap Map<String, String> apiMap);

    /**
     * Posts to Post/checkVerifyCode with the map as query parameters. As with every method here,
     * the outcome arrives through the Observable: the parsed JsonObject on success, or onError for
     * network failures and, with Retrofit's RxJava adapter, for non-2xx HTTP statuses.
     */
    @POST("Post/checkVerifyCode")
    Observable<JsonObject> getYanCode(@QueryMap Map<String, String> apiMap);

}
