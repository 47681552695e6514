/*
 * Gives the shop screens one shared gateway to the backend. A lazily created singleton holds the
 * ApiRet service from RetrofitUtils, and each public method forwards its arguments to the endpoint
 * of the same name. Each request runs off the main thread, and its result is delivered to the
 * caller's Observer on the main thread. Callers build the parameter map and parse the returned
 * JsonObject themselves, as AddCarDialog does with the code and message fields.
 */
package com.example.tz.tuozhe.shop;

import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.google.gson.JsonObject;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {
    /**
     * Set by getInstance on its first call and shared after that; the private constructor is
     * called only from there.
     */
    private static ApiClient apiClient;
    private ApiRet appService = null;
    private ApiClient() {
        // If this comes back null, each request method asks RetrofitUtils again before it uses the
        // service.
        appService = RetrofitUtils.getIntance().getAppService();
    }

    public static ApiClient getInstance(){
        if (apiClient==null){
            apiClient = new ApiClient();
        }
        return apiClient;
    }

    /**
     * 商品详情
     * @param map
     * @param onserver
     */
    public void getGoodsDetail(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        // subscribeOn puts the request on an io thread wherever it appears in the chain, and
        // observeOn moves onNext, onError and onCompleted to the main thread, so observers can
        // update views directly.
        appService.getGoodsDetail(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 商城商品 收藏
     * @param map
     * @param onserver
     */
    public void goodsCollect(Map<String, String> map, Observer<JsonObject> onserver){
        // Like every map-based method here, this forwards the map as it is. The class adds no keys
        // such as version or uid, so those come from the caller, as AddCarDialog puts them in.
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.goodsCollect(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }
    /**
     * 商城商品 取消收藏
     * @param map
     * @param onserver
     */
    public void delGoodsCollect(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.delGoodsCollect(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 商品详情-加入购物车
     * @param map
     * @param onserver
     */
    public void addCar(Map<String, String> map, Observer<JsonObject> onserver){
        // Called by AddCarDialog with version, uid, goods_id, size_id and count entries.
        if (appService == null) {
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.addCar(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 商品收藏列表
     * @param map
     * @param onserver
     */
    public void goodsCollectList(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.goodsCollectList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 获取购物车数据
     * @param map
     * @param onserver
     */
    public void getShopCarData(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.getShopCarData(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 购物车-更新商品数量
     * @param map
     * @param onserver
     */
    public void updateNum(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.updateNum(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 购物车-删除
     * @param map
     * @param onserver
     */
    public void delCart(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.delCart(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }



    /**
     * 商品详情-选择地址
     * @param map
     * @param onserver
     */
    public void addressList(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.addressList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 商品详情-添加地址
     * @param map
     * @param onserver
     */
    public void address(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.address(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 商品详情-删除地址
     * @param map
     * @param onserver
     */
    public void delAddress(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.delAddress(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 商品订单
     * @param map
     * @param onserver
     */
    public void replaceOrder(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.replaceOrder(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 订单支付
     * @param map
     * @param onserver
     */
    public void orderPay(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.orderPay(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }


    /**
     * 删除订单
     * @param map
     * @param onserver
     */
    public void del_order(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.del_order(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 取消订单
     * @param map
     * @param onserver
     */
    public void cancel_order(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.cancel_order(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 确认收货
     * @param map
     * @param onserver
     */
    public void receipt_order(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.receipt_order(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 订单详情
     * @param map
     * @param onserver
     */
    public void order_detail(Map<String, String> map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        appService.order_detail(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 快递查询
     * @param com1
     * @param num
     * @param onserver
     */
    public void pdapi(String com1, String num, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        // Unlike the map-based calls, this takes the version from TzApp and passes it with com1
        // and num as separate arguments.
        appService.pdapi(TzApp.getVersion(),com1,num).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 充值回调
     * @param map
     * @param onserver
     */
    public void recharge_callback_order(String map, Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        // This callback forwards a single string instead of a map, under the parameter name map.
        appService.recharge_callback_order(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }

    /**
     * 充值回调
     * @param version
     * @param token
     * @param onserver
     */
    public void recharge_callback_order1(String version,String token,Observer<JsonObject> onserver){
        if (appService==null){
            appService = RetrofitUtils.getIntance().getAppService();
        }
        // The second callback variant takes version and token as explicit arguments instead of
        // reading the version from TzApp.
        appService.recharge_callback_order1(version,token).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(onserver);
    }
}
