/*
 * Stand-in for the query that LitePal.where returns in an outside ORM library (org.litepal, not
 * served by any registry). Own code written from the callers: order(column), find(modelClass).
 */
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Query {
    private final String[] conditions;
    private String order;

    Query(String[] conditions) {
        this.conditions = conditions;
    }

    public Query order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        Cursor cursor = LitePal.open(modelClass).query(modelClass.getSimpleName(), null, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length), null, null, order);
        try {
            List<Field> fields = LitePal.columns(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> models = new ArrayList<>();
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                // This stub fills only String fields and leaves the row id unread, unlike LitePal,
                // which also restores other supported field types and the id.
                for (Field field : fields) {
                    field.set(model, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                models.add(model);
            }
            return models;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }
}
