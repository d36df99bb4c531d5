// Stand-in for the afinal library's FinalDb (not served by any registry): a small SQLite object
// store. A class is kept in a table named after it (dots as '_'), one column per field plus "id".
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {

    private static final String DB_NAME = "afinal.db";
    // Plain column names with optional asc/desc, comma separated.
    private static final String ORDER_BY = "\\s*\\w+(\\s+(?i:asc|desc))?\\s*(,\\s*\\w+(\\s+(?i:asc|desc))?\\s*)*";

    private final SQLiteDatabase db;

    private FinalDb(Context context) {
        db = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static FinalDb create(Context context) {
        return new FinalDb(context);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        String table = tableName(clazz);
        createTable(clazz, table);
        if (orderBy != null && !orderBy.matches(ORDER_BY)) {
            throw new IllegalArgumentException("bad order by: " + orderBy);
        }
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(table, null, null, null, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                T item = clazz.newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = field(clazz, c.getColumnName(i));
                    if (f != null && !c.isNull(i)) {
                        setField(item, f, c, i);
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private void createTable(Class<?> clazz, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(clazz)) {
            if (!f.getName().equals("id")) {
                sql.append(", ").append(f.getName()).append(' ').append(columnType(f.getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                f.setAccessible(true);
                return f;
            }
        }
        return null;
    }

    private static void setField(Object item, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(item, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(item, c.getLong(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(item, c.getInt(i) != 0);
        } else if (t == double.class || t == Double.class) {
            f.set(item, c.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(item, c.getFloat(i));
        } else if (t == String.class) {
            f.set(item, c.getString(i));
        }
    }
}
