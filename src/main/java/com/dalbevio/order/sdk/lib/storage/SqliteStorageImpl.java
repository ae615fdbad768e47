/*
 * Keeps a per-class column layout, read by reflection, and turns it into CREATE TABLE statements
 * when the database is created or upgraded. register() fills mTables from the Column-annotated
 * fields, and createTables() reads it from inside the helper's onCreate or onUpgrade. Tables are
 * created only in those two callbacks, so every class must be registered before open(); a class
 * registered later gets no table until the next version bump. Each table is named after the
 * class's simple name, both on creation and in clearTable.
 */
package com.dalbevio.order.sdk.lib.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbevio.order.sdk.lib.storage.db.FieldDescriptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SqliteStorage on a SQLiteOpenHelper. Register the table classes, then open(): missing tables are
 * created, and when the stored version is lower the callback is told after that.
 */
public class SqliteStorageImpl implements SqliteStorage {

    public interface Callback {
        /**
         * Called while open() upgrades the database; the storage can already be used here.
         */
        void onUpgrade(int oldVersion, int newVersion);
    }

    /**
     * Column names and their descriptors, in index order, per registered class.
     */
    private final Map<Class<?>, Map<String, FieldDescriptor>> mTables = new LinkedHashMap<Class<?>, Map<String, FieldDescriptor>>();

    /**
     * Opened by open() and released by close(); it runs onCreate or onUpgrade only during open().
     */
    private final SQLiteOpenHelper mHelper;

    /**
     * Null before open() and after close(), so clearTable only works while the storage is open.
     */
    private SQLiteDatabase mDatabase;

    public SqliteStorageImpl(Context context, String name, int version, final Callback callback) {
        mHelper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                mDatabase = db;
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Set before the callback runs so that clearTable works inside Callback.onUpgrade,
                // before getWritableDatabase has returned to open().
                mDatabase = db;
                // The IF NOT EXISTS form leaves existing tables and their rows alone and only adds
                // tables for newly registered classes.
                createTables(db);
                callback.onUpgrade(oldVersion, newVersion);
            }
        };
    }

    public void register(Class<?> table) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : table.getDeclaredFields()) {
            if (field.getAnnotation(Column.class) != null) {
                fields.add(field);
            }
        }
        // Sorting by index, not by declaration order, fixes the column order; the LinkedHashMap
        // below keeps it, so createTables emits columns in that order.
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getAnnotation(Column.class).index() - b.getAnnotation(Column.class).index();
            }
        });

        Map<String, FieldDescriptor> columns = new LinkedHashMap<String, FieldDescriptor>();
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            FieldDescriptor descriptor = new FieldDescriptor();
            descriptor.setType(field.getType());
            descriptor.setIndex(column.index());
            descriptor.setPrimaryKey(column.primaryKey());
            descriptor.setAutoIncrement(column.autoIncrement());
            // Two fields that map to the same name (mUrl and url) share one key, and the later one
            // wins.
            columns.put(getColumnName(field), descriptor);
        }
        mTables.put(table, columns);
    }

    public void open() {
        mDatabase = mHelper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
        mDatabase = null;
    }

    @Override
    public void clearTable(Class<?> table) {
        mDatabase.delete(table.getSimpleName(), null, null);
    }

    private void createTables(SQLiteDatabase db) {
        for (Map.Entry<Class<?>, Map<String, FieldDescriptor>> table : mTables.entrySet()) {
            // A class with fields a (int, primary key, autoincrement) and mName (String) gives
            // "CREATE TABLE Foo (a INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)".
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(table.getKey().getSimpleName()).append(" (");
            String separator = "";
            for (Map.Entry<String, FieldDescriptor> column : table.getValue().entrySet()) {
                FieldDescriptor descriptor = column.getValue();
                sql.append(separator).append(column.getKey()).append(' ').append(getSqlType(descriptor.getType()));
                if (descriptor.isPrimaryKey()) {
                    sql.append(" PRIMARY KEY");
                    // AUTOINCREMENT is written only together with PRIMARY KEY; on a column that is
                    // not a key the flag is ignored.
                    if (descriptor.isAutoIncrement()) {
                        sql.append(" AUTOINCREMENT");
                    }
                }
                // The separator is empty for the first column only, so no leading comma is
                // written.
                separator = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    private static String getColumnName(Field field) {
        String name = field.getName();
        // Only an "m" followed by an upper-case letter is stripped: "mUrl" gives "url", while
        // "map" and "m" stay as they are.
        if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
            return Character.toLowerCase(name.charAt(1)) + name.substring(2);
        }
        return name;
    }

    private static String getSqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Every other type, including String and boxed numbers, is stored as TEXT.
        return "TEXT";
    }
}
