/*
 * Runs an Alipay SDK payment for one order and reports the outcome to a SuccessListener. zfbPay
 * stores the activity, order string, finish flag and listener on the shared instance, then pay
 * runs the blocking PayTask.pay on a new thread. The result string goes to mHandler, which parses
 * it with PayResult on the handler's thread and calls the listener. All of this state lives on one
 * instance, so a second zfbPay before the first result arrives replaces the listener and activity
 * that the first result will use.
 */
package com.seltarix.tateinbox.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

public class PayUtil {

    private boolean finish;
    /**
     * SDK支付的回调标识
     */
    private static final int SDK_PAY_FLAG = 1;
    private String orderInfo;
    private Activity activity;
    private String orderNo;
    private static PayUtil instance;

    private SuccessListener listener;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static PayUtil getInstance() {
        if (instance == null)
            instance = new PayUtil();
        return instance;
    }

    /**
     * The finish flag decides whether the activity is closed after a successful payment; orderNo
     * is only stored.
     */
    public void zfbPay(Activity activity, String orderInfo, boolean finish, String orderNo, SuccessListener listener) {
        this.activity = activity;
        this.finish = finish;
        this.orderInfo = orderInfo;
        this.listener = listener;
        this.orderNo = orderNo;
        pay();
    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String payResultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功回调
                        listener.success();
                        //finish该页面
                        if (finish)
                            activity.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" shows a "result being confirmed" toast and calls neither
                        // success nor failed.
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        //支付失败回调
                        listener.failed();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付业务
     *
     */
    public void pay() {
        // PayTask.pay blocks until the payment flow ends, so it runs on its own thread and the
        // result comes back to mHandler in a message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
                MyLogUtils.info(result);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public interface SuccessListener {
        void success();
        void failed();
    }
}
