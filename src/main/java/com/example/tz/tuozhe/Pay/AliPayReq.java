/*
 * Runs an Alipay payment off the calling thread and reports the outcome through OnAliPayListener.
 * send starts a worker thread that calls PayTask.pay with the order string and posts the raw
 * result as SDK_PAY_FLAG to the Handler built in the constructor. That Handler parses the result
 * with PayResult and picks a callback by its status code. The no-argument Handler binds to the
 * constructing thread's Looper, so the object must be created on a thread that has one, such as
 * the main thread.
 */
package com.example.tz.tuozhe.Pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AliPayReq {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Bound to the looper of the thread that ran the constructor; the worker thread in send hands
     * its result back through it, so the callbacks run on that thread.
     */
    private Handler mHandler;

    public AliPayReq(final OnAliPayListener mOnAliPayListener) {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case SDK_PAY_FLAG:
                        // The raw string from PayTask.pay is wrapped only so its status can be
                        // read; every listener call below still receives the raw string, not the
                        // parsed fields.
                        PayResult payResult = new PayResult((String) msg.obj);

                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {

                            if(mOnAliPayListener != null){
                                mOnAliPayListener.onPaySuccess(msg.obj.toString());
                            }

                        } else if (TextUtils.equals(resultStatus, "8000")) {

                            // Status "8000" goes to onPayConfirmimg; any other status falls
                            // through to onPayFailure.
                            if(mOnAliPayListener != null){
                                mOnAliPayListener.onPayConfirmimg(msg.obj.toString());
                            }

                        } else {

                            if(mOnAliPayListener != null){
                                mOnAliPayListener.onPayFailure(msg.obj.toString());
                            }

                        }
                        break;
                    case SDK_CHECK_FLAG:

                        if(mOnAliPayListener != null){
                            mOnAliPayListener.onPayCheck(msg.obj.toString());
                        }

                        break;
                }
            }
        };
    }

    public void send(final String payInfo, final Activity mActivity){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // pay blocks until the payment flow returns, which is why it runs on its own
                // thread and not on the caller's.
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    public interface OnAliPayListener {

        void onPaySuccess(String result);
        void onPayConfirmimg(String result);
        void onPayFailure(String result);
        void onPayCheck(String result);
    }

}
