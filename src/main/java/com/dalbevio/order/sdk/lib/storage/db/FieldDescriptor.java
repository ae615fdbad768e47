/*
 * Holds the metadata for one field as a plain mutable bean: its Java type, index, version, key and
 * constraint flags, default value as text, a comment, and reflective getter and setter methods.
 * Each property has a matching get/set pair that stores or returns the value exactly as given,
 * with no validation. Until a setter runs, references stay null, flags stay false, the index stays
 * 0 and the version stays -1.
 */
package com.dalbevio.order.sdk.lib.storage.db;

import java.lang.reflect.Method;

public class FieldDescriptor {
    /**
     * A raw Class with no generic bound, so any type can be stored and callers must cast when they
     * use it.
     */
    private Class mType = null;
    private int mIndex = 0;
    /**
     * Starts at -1 rather than 0, so a version that was never set differs from the index's default
     * of 0.
     */
    private int mVersion = -1;
    private boolean mPrimaryKey = false;
    private boolean mAutoIncrement = false;
    private boolean mUnique = false;
    /**
     * Kept as text rather than a typed value; null means no default has been given.
     */
    private String mDefaultValue= null;
    private String mComment = null;

    /**
     * Reflective accessors, stored without checking that they belong to the type or match each
     * other; both are null until set.
     */
    private Method mGetter = null;
    private Method mSetter = null;

    public Class getType() {
        return mType;
    }

    public void setType(Class type) {
        this.mType = type;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public boolean isPrimaryKey() {
        return mPrimaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.mPrimaryKey = primaryKey;
    }

    public boolean isAutoIncrement() {
        return mAutoIncrement;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.mAutoIncrement = autoIncrement;
    }

    public boolean isUnique() {
        return mUnique;
    }

    public void setUnique(boolean unique) {
        this.mUnique = unique;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.mDefaultValue = defaultValue;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public Method getGetter() {
        return mGetter;
    }

    public void setGetter(Method getter) {
        this.mGetter = getter;
    }

    public Method getSetter() {
        return mSetter;
    }

    public void setSetter(Method setter) {
        this.mSetter = setter;
    }
}
