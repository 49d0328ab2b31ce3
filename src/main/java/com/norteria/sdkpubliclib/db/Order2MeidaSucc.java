/*
 * An order already reported to the CPS plugin as paid (LitePal table); save_time is in Unix
 * seconds, and the record is dropped after a day.
 */
package com.norteria.sdkpubliclib.db;

import org.litepal.crud.LitePalSupport;

public class Order2MeidaSucc extends LitePalSupport {
    private String uid;
    private String order_number;
    private String save_time;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
