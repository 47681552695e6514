package com.example.tz.tuozhe.View.Fragment.VideoDingDan;

import com.example.tz.tuozhe.Utils.ApiRet;
import com.google.gson.JsonObject;

import java.util.Map;

import rx.Observable;

/**
 * 我的订单：单个视频
 */
public class DanVideoFragment extends TaoVideoFragment {

    /** OrderFormAdapter的类型："2" 单个视频 */
    @Override
    protected String type() {
        return "2";
    }

    /**
     * Only the request differs from the parent; paging, parsing and the list are shared.
     */
    @Override
    protected Observable<JsonObject> getOrders(ApiRet apiRet, Map<String, String> map) {
        return apiRet.getOrdersSingleList(map);
    }
}
