package com.dalbevio.order.sdk.lib.storage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A SQLite database holding one table per registered class; each field marked with Column is a
 * column of that table.
 */
public interface SqliteStorage {

    /**
     * Marks a field as a column. The column is named after the field without its "m" prefix
     * (mUrl becomes url); index gives the column order.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Column {
        int index();

        boolean primaryKey() default false;

        boolean autoIncrement() default false;
    }

    /**
     * Deletes every row of the table of the registered class.
     */
    void clearTable(Class<?> table);
}
