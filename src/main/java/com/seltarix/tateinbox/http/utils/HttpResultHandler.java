/*
 * Turns a ResultBean into a pass/fail flag: true only for a non-null bean whose code is 200.
 * Otherwise it returns false, and it shows the bean's message as an error toast only when tips are
 * enabled and the bean is non-null.
 */
package com.seltarix.tateinbox.http.utils;

import android.content.Context;

import com.seltarix.tateinbox.entity.ResultBean;
import com.me.commlib.utils.MyToastUtils;

/**
 * 结果处理
 */

public class HttpResultHandler {

    /**
     * Same check with the error toast turned on.
     */
    public static boolean handler(Context context, ResultBean resultBean){
      return handler(context,resultBean,true);
    }
    public static boolean handler(Context context, ResultBean resultBean,boolean isShowTip) {
            if (null != resultBean) {
                if (resultBean.getCode()==200) {
                    return true;
                } else {
                    if(isShowTip) {
                        MyToastUtils.showErrorToast(resultBean.getMsg());
                    }
                }
            }
         return false;
    }
}
