package com.seltarix.tateinbox.entity;

/**
 * 本地购物车商品 (greenDAO entity, table SHOP_GOODS_ENTITY). Written in the shape greenDAO
 * generates from an @Entity with an autoincrement id; gen/ShopGoodsEntityDao maps its columns.
 */
public class ShopGoodsEntity {

    private Long id;

    public ShopGoodsEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
