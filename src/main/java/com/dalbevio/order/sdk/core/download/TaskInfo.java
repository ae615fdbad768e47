package com.dalbevio.order.sdk.core.download;

import com.dalbevio.order.sdk.lib.storage.SqliteStorage.Column;

/**
 * One download task: a row of the TaskInfo table in show.db.
 */
public class TaskInfo {

    @Column(index = 0, primaryKey = true, autoIncrement = true)
    private long mId;

    /**
     * Address the file is downloaded from.
     */
    @Column(index = 1)
    private String mUrl;

    /**
     * Local file the download is written to.
     */
    @Column(index = 2)
    private String mFilePath;
}
