/*
 * Supplies one lazily built, process-wide manager holding the inherited raw-typed storage helpers;
 * getInstance locks on the class so concurrent first calls create only one.
 */
package com.seltarix.tateinbox.db;

/**
 * 数据库操作
 *
 */
public class ShopGoodsDbManager extends BaseDbManager {
    private static ShopGoodsDbManager shopGoodsDbManager;

    public static ShopGoodsDbManager getInstance() {
        synchronized (ShopGoodsDbManager.class) {
            if (shopGoodsDbManager == null) {
                shopGoodsDbManager = new ShopGoodsDbManager();
            }
            return shopGoodsDbManager;
        }
    }
}
