/*
 * Builds one shared SQLite storage. init creates it, registers every table class and only then
 * opens it, so tables must be registered before open. getSqliteStorage returns null until init
 * runs.
 */
package com.dalbevio.order.framework.storage.database;

import android.content.Context;

import com.dalbevio.order.sdk.lib.storage.SqliteStorage;
import com.dalbevio.order.sdk.lib.storage.SqliteStorageImpl;

@SuppressWarnings("ALL")
public class SqliteDb {

    private static SqliteStorageImpl sSqliteStorage;

    public static void init(Context context, Class[] tables, String name, int version, SqliteStorageImpl.Callback callback) {
        sSqliteStorage = new SqliteStorageImpl(context, name, version, callback);

        for (Class table : tables) {
            sSqliteStorage.register(table);
        }

        sSqliteStorage.open();
    }

    public static boolean isInitialized() {
        return sSqliteStorage != null;
    }

    public static SqliteStorage getSqliteStorage() {
        return sSqliteStorage;
    }

    /**
     * The field keeps its value after close, so isInitialized still reports true.
     */
    public static void close() {
        if (sSqliteStorage != null) {
            sSqliteStorage.close();
        }
    }
}
