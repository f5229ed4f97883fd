/* Stand-in for the maker's private common library com.me.commlib (not served): MyToastUtils. */
package com.me.commlib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short plain toasts; the ones without a Context use the application from Utils.init.
 */
public class MyToastUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(String msg) {
        showShortToast(Utils.getApp(), msg);
    }

    public static void showWarnToast(String msg) {
        showShortToast(Utils.getApp(), msg);
    }

    public static void showErrorToast(String msg) {
        showShortToast(Utils.getApp(), msg);
    }

    public static void showInfoToast(String msg) {
        showShortToast(Utils.getApp(), msg);
    }
}
