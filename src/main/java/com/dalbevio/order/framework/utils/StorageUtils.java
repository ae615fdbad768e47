/*
 * Holds its own SQLite storage, separate from the one in SqliteDb. initSqlite creates it,
 * registers each table class and only then opens it. getSqliteStorage returns null before
 * initSqlite, and close leaves the field set, so the closed instance is still returned afterwards.
 */
package com.dalbevio.order.framework.utils;

import android.content.Context;

import com.dalbevio.order.sdk.lib.storage.SqliteStorage;
import com.dalbevio.order.sdk.lib.storage.SqliteStorageImpl;

@SuppressWarnings("ALL")
public class StorageUtils {

    private static SqliteStorageImpl sSqliteStorage;

    public static void initSqlite(Context context, Class[] tables, String name, int version, SqliteStorageImpl.Callback callback) {
        sSqliteStorage = new SqliteStorageImpl(context, name, version, callback);

        for (Class table : tables) {
            sSqliteStorage.register(table);
        }

        sSqliteStorage.open();
    }

    public static SqliteStorage getSqliteStorage() {
        return sSqliteStorage;
    }

    public static void close() {
        if (sSqliteStorage != null) {
            sSqliteStorage.close();
        }
    }
}
