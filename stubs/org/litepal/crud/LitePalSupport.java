/*
 * Stand-in for LitePalSupport, the model base class of an outside ORM library (org.litepal, not
 * served by any registry). Own code written from the callers: save() inserts the model's fields as a
 * new row of its table (see org.litepal.LitePal) and tells whether the insert worked.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return LitePal.open(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }
}
