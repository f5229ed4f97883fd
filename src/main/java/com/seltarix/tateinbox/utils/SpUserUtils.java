/*
 * Saves and reads the user id under "user_id"; FoodUtils.isLogin treats an empty value as logged
 * out.
 */
package com.seltarix.tateinbox.utils;

import com.me.commlib.utils.SPUtils;

public class SpUserUtils {

    public static void setUserId(String userId){
        SPUtils.getInstance().put("user_id", userId);
    }

    public static String getUserId(){
        return SPUtils.getInstance().getString("user_id");
    }

}
