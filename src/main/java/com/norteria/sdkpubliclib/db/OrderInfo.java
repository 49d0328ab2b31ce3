/*
 * An order paid for through the pay page, kept (LitePal table) until polling finds it paid and
 * reported; create_time is in Unix seconds.
 */
package com.norteria.sdkpubliclib.db;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal stores each field as a column named after it, so renaming a field changes what stored
 * rows are read into.
 */
public class OrderInfo extends LitePalSupport {
    private String uid;
    private String access_token;
    private String order_number;
    /**
     * Unix seconds kept as text, so code that compares order ages must parse it to a number first,
     * and a non-numeric value fails there rather than here.
     */
    private String create_time;
    /**
     * Also text. PayParameter.from does not carry it over, so a pay event built from an order gets
     * its amount some other way.
     */
    private String total_fee;
    private String product;
    private String product_id;
    private String server_id;
    private String app_role_id;
    private String app_role_name;

    /**
     * PayParameter.from reads this value as the event's user_id.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * The order number is what the paid-order records in Order2MeidaSucc are keyed by as well.
     */
    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getApp_role_id() {
        return app_role_id;
    }

    public void setApp_role_id(String app_role_id) {
        this.app_role_id = app_role_id;
    }

    public void setApp_role_name(String app_role_name) {
        this.app_role_name = app_role_name;
    }
}
