// Stand-in for LitePal's LitePalSupport: base of the stored models. A model class is a table named
// after the class, each non-static field of the types the models use (String, int, long) a column, and
// "id" the row key, which a field named id mirrors. Values always go in as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

public class LitePalSupport {
    private static final Set<Class<?>> CREATED = new HashSet<>();
    /**
     * Row key once saved or found, 0 before.
     */
    private long baseObjId;

    /**
     * Inserts this model, or updates its row when it was saved or found before.
     */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        String table = getClass().getSimpleName();
        if (baseObjId > 0 && db.update(table, values(), "id=?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values());
        if (id == -1) {
            return false;
        }
        setId(id);
        return true;
    }

    /**
     * Updates every row matching conditions[0] (with the rest as its ? arguments), or inserts this
     * model when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase db = table(getClass());
        String table = getClass().getSimpleName();
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        long first;
        try (Cursor cursor = db.query(table, new String[]{"id"}, conditions[0], args, null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                baseObjId = 0;
                return save();
            }
            first = cursor.getLong(0);
        }
        db.update(table, values(), conditions[0], args);
        setId(first);
        return true;
    }

    /**
     * Backs LitePal.where(...).findFirst: the first row in key order, or null.
     */
    public static <T> T findFirst(Class<T> modelClass, String where, String[] args) {
        SQLiteDatabase db = table(modelClass);
        try (Cursor cursor = db.query(modelClass.getSimpleName(), null, where, args, null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                // A NULL leaves a primitive field at its initial value.
                if (index >= 0 && !(cursor.isNull(index) && field.getType().isPrimitive())) {
                    field.set(model, read(cursor, index, field.getType()));
                }
            }
            ((LitePalSupport) model).setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
    }

    private void setId(long id) {
        baseObjId = id;
        for (Field field : columns(getClass())) {
            if (field.getName().equals("id")) {
                try {
                    field.set(this, field.getType() == long.class ? (Object) id : (Object) (int) id);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                if (field.getName().equals("id")) {
                    continue;
                }
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class) {
            return cursor.getInt(index);
        }
        return cursor.getLong(index);
    }

    /**
     * The stored fields of the model class and its superclasses below LitePalSupport.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        return type == String.class ? "TEXT" : type == int.class || type == long.class ? "INTEGER" : null;
    }

    /**
     * The database, with the model's table created on first use.
     */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        synchronized (CREATED) {
            if (CREATED.add(modelClass)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                        .append(modelClass.getSimpleName()).append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns(modelClass)) {
                    if (!field.getName().equals("id")) {
                        sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
                    }
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return db;
    }
}
