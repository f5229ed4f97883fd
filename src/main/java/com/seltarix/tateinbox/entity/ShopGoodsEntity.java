package com.seltarix.tateinbox.entity;

/**
 * 本地购物车商品 (greenDAO entity, table SHOP_GOODS_ENTITY). Written in the shape greenDAO
 * generates from an @Entity with an autoincrement id; gen/ShopGoodsEntityDao maps its columns.
 */
public class ShopGoodsEntity {

    private Long id;
    private String pgId;        //商品id
    private String pgName;      //商品名称
    private int num;            //数量

    public ShopGoodsEntity(Long id, String pgId, String pgName, int num) {
        this.id = id;
        this.pgId = pgId;
        this.pgName = pgName;
        this.num = num;
    }

    public ShopGoodsEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPgId() {
        return this.pgId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public String getPgName() {
        return this.pgName;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
