// Stand-in for xUtils' DbUtils (xUtils is replaced here): a small working object store over
// android.database.sqlite. An entity is a plain class; its table is named after the class's
// simple name, with one column per field (not static or transient) of a primitive, boxed
// primitive or String type, named after the field. A field "id" of type int or long is the
// INTEGER PRIMARY KEY AUTOINCREMENT column. A table is created the first time it is used.
// Values always go to SQLite as bound parameters; names come only from the entity's fields.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    /** One open instance per database file, shared by every create() for that file. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens, or creates, the database file dbName in the app's private database folder. */
    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils instance = INSTANCES.get(path);
        if (instance == null || !instance.db.isOpen()) {
            instance = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, instance);
        }
        return instance;
    }

    /**
     * Inserts the entity as a new row. An id of 0 (or null) lets SQLite choose it, and the chosen
     * id is then written back into the entity.
     */
    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            ensureTable(type);
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : columns(type)) {
                Object value = field.get(entity);
                if (isId(field)) {
                    idField = field;
                    if (value == null || ((Number) value).longValue() == 0) {
                        continue;
                    }
                }
                put(values, quote(field.getName()), value);
            }
            long rowId = db.insertOrThrow(quote(tableName(type)), null, values);
            // save writes the chosen id back into the entity; in xUtils, save leaves the entity's
            // id as it is, and saveBindingId is the method that writes it back.
            if (idField != null) {
                Class<?> idType = idField.getType();
                if (idType == int.class || idType == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else {
                    idField.set(entity, rowId);
                }
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException("save " + type.getSimpleName() + " failed", e);
        }
    }

    /** The rows the selector asks for, as new entities; an empty list when there are none. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        List<Field> columns = columns(type);
        String orderBy = null;
        if (selector.getOrderBy() != null) {
            Field orderField = null;
            for (Field field : columns) {
                if (field.getName().equals(selector.getOrderBy())) {
                    orderField = field;
                }
            }
            if (orderField == null) {
                throw new DbException("no column " + selector.getOrderBy() + " in " + type.getSimpleName());
            }
            orderBy = quote(orderField.getName()) + (selector.isDesc() ? " DESC" : " ASC");
        }
        String limit = selector.getLimit() >= 0 ? Integer.toString(selector.getLimit()) : null;
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            ensureTable(type);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            cursor = db.query(quote(tableName(type)), null, null, null, null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, entity);
                    }
                }
                result.add((T) entity);
            }
            return result;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException("findAll " + type.getSimpleName() + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Deletes every row of the entity's table. */
    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            ensureTable(entityType);
            db.delete(quote(tableName(entityType)), null, null);
        } catch (SQLException e) {
            throw new DbException("deleteAll " + entityType.getSimpleName() + " failed", e);
        }
    }

    private void ensureTable(Class<?> type) {
        if (createdTables.contains(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(type))).append(" (");
        boolean first = true;
        for (Field field : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(field.getName())).append(' ');
            sql.append(isId(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
        createdTables.add(type);
    }

    /**
     * The table is named after the simple class name, so entities with the same simple name in
     * different packages share one table. By default xUtils uses the full class name with dots
     * turned into underscores, unless an annotation names the table.
     */
    private static String tableName(Class<?> type) {
        return type.getSimpleName();
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * Only a field named id counts as the key here. xUtils also takes a field named _id, or a
     * field marked with its Id annotation.
     */
    private static boolean isId(Field field) {
        Class<?> type = field.getType();
        return field.getName().equals("id") && (type == int.class || type == Integer.class
                || type == long.class || type == Long.class);
    }

    /** The entity's mapped fields, superclass fields first. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
            fields.addAll(columns(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || sqlType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * A field gets a column only if it is a primitive, a boxed primitive or a String; columns()
     * skips any field for which this returns null. xUtils also converts other types, such as Date
     * and byte arrays, through its column converters.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object entity)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else {
            field.set(entity, cursor.getDouble(index));
        }
    }
}
