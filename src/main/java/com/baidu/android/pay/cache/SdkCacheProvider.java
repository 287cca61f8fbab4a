/*
 * Keeps a SQLite index of cached entries in the cache_content table. Each row pairs a URL with a
 * local file path, a post hash, an expiry, an auth level, and update and access times. A single
 * instance, created lazily by getInstance, owns the open helper. Its query, update, insert and
 * delete methods all lock on that instance, so they can call one another. A query that finds rows
 * stamps their access time through update, while update and delete remove the local files that
 * rows stop pointing to or that go away with the row.
 */
package com.baidu.android.pay.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.baidu.android.pay.util.LogUtil;

import java.io.File;

public class SdkCacheProvider {
    /**
     * The name has no directory, so SQLiteOpenHelper places the file in the app's own database
     * directory.
     */
    private static final String DATABASE_NAME = "cache.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which discards every cached row.
     */
    private static final int DATABASE_VERSION = 1;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            CacheFiles.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.w("PayCache", "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // No migration is attempted: the table is dropped and onCreate rebuilds it empty
            // through CacheFiles.
            db.execSQL("DROP TABLE IF EXISTS cache_content");
            onCreate(db);
        }
    }

    private SQLiteOpenHelper mOpenHelper;
    /**
     * Guards only the lazy creation of mInstance; the instance methods lock on the instance
     * itself.
     */
    private static Object mSyn = new Object();
    private static SdkCacheProvider mInstance = null;

    private SdkCacheProvider(Context context) {
        // Open database if it exists，or create
        if (mOpenHelper == null) {
            // The helper does not open the database yet; that first happens on a
            // getWritableDatabase call.
            mOpenHelper = new DatabaseHelper(context);
        }
    }

    /**
     * The first caller's context builds the helper, and contexts passed on later calls are
     * ignored.
     */
    public static SdkCacheProvider getInstance(Context context) {
        if (null == mInstance) {
            synchronized (mSyn) {
                if (null == mInstance) {
                    mInstance = new SdkCacheProvider(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void finalize() throws Throwable {
        if (null != mOpenHelper) {
            mOpenHelper.close();
            mOpenHelper = null;
        }

        super.finalize();
    }

    /**
     * Returns the cursor still open, so the caller must close it; it is null when opening the
     * database or running the query throws. When at least one row matches, the same where clause
     * is passed to update to stamp access_time.
     */
    public synchronized Cursor query(String[] projection, String where, String[] whereArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("cache_content");

        // Get the database and run the query
        Cursor ret = null;
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ret = qb.query(db, projection, where, whereArgs, null, null, sortOrder);
            if (ret != null && ret.getCount() > 0) {
                // Update access time when hit cache.
                ContentValues values = new ContentValues();
                values.put("access_time", System.currentTimeMillis());
                // The values hold no file_path, so this nested update skips its own query and
                // cannot call back into query again.
                update(values, where, whereArgs);
            }
        } catch (Exception e) {
            // The cursor could not be opened, It maybe no file.
        }

        return ret;
    }

    /**
     * Builds a fresh set of columns. URL is copied when present. The file columns are written only
     * when file_path names an existing file: update_time is set to now, and post_hash, expires and
     * auth_level are stored as given or as 0. access_time is always set. Returns the number of
     * rows db.update changed.
     */
    public synchronized int update(ContentValues values, String where, String[] whereArgs) {
        ContentValues cv = new ContentValues();
        String url = values.getAsString("URL");
        if (null != url) {
            cv.put("URL", url);
        }
        String filePath = values.getAsString("file_path");
        if ((null != filePath) && (new File(filePath).exists())) {
            cv.put("file_path", filePath);
            cv.put("update_time", System.currentTimeMillis());

            Integer postHash = values.getAsInteger("post_hash");
            if (null != postHash) {
                cv.put("post_hash", postHash);
            } else {
                cv.put("post_hash", 0);
            }

            Long expires = values.getAsLong("expires");
            if (null != expires) {
                cv.put("expires", expires);
            } else {
                cv.put("expires", 0);
            }

            Integer authLevel = values.getAsInteger("auth_level");
            if (null != authLevel) {
                cv.put("auth_level", authLevel);
            } else {
                cv.put("auth_level", 0);
            }

            // Reads the matched row before writing so its old file path is known; this nested
            // query also stamps access_time.
            Cursor cursor = query(null, where, whereArgs, null);
            if (null != cursor) {
                int filePathIndex = cursor.getColumnIndex("file_path");
                String fpath = null;
                try {
                    // Only the last matched row is read. With no match, the position is -1 and
                    // getString throws, which is caught and logged, leaving fpath null so nothing
                    // is deleted.
                    cursor.moveToPosition(cursor.getCount() - 1);
                    fpath = cursor.getString(filePathIndex);
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.e("PayCache", "Unknow error:", e);
                }

                // Delete the file which expired
                if ((null != fpath) && (!filePath.equals(fpath))) {
                    try {
                        new File(fpath).delete();
                    } catch (Exception e) {
                        LogUtil.e("CacheLib", "Meet some error when delete expired file.", e);
                    }
                }
            }
        }

        // Always update last access time.
        cv.put("access_time", System.currentTimeMillis());

        // Unlike query and delete, a failure to open the database or to update it reaches the
        // caller.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;

        count = db.update("cache_content", cv, where, whereArgs);

        return count;
    }

    /**
     * Insert a new row into the database.
     * 
     * @param initialValues
     *            A map contains key-value pairs for the database columns. The
     *            keys "URL", "file_path", "post_hash", "expires" and
     *            "auth_level" are read here.
     */
    public synchronized void insert(ContentValues initialValues) {
        // Only the named columns are copied into a fresh map, so any other keys in initialValues
        // never reach the table.
        ContentValues values = new ContentValues();

        values.put("URL", initialValues.getAsString("URL"));

        String filePath = initialValues.getAsString("file_path");
        // A null path makes the File constructor throw, which is logged here; the row is then
        // inserted without file_path, as it is when the file is missing.
        try {
            if (new File(filePath).exists()) {
                values.put("file_path", filePath);
            }
        } catch (Exception e) {
            LogUtil.e("PayCache", "Cached File path is null.", e);
        }
        Integer postHash = initialValues.getAsInteger("post_hash");
        if (null == postHash) {
            values.put("post_hash", 0);
        } else {
            values.put("post_hash", postHash);
        }
        Long expires = initialValues.getAsLong("expires");
        if (null == expires) {
            values.put("expires", 0);
        } else {
            values.put("expires", expires);
        }

        // One timestamp serves both columns, so a new row counts as both updated and accessed at
        // insert time.
        long now = System.currentTimeMillis();
        values.put("update_time", now);
        values.put("access_time", now);

        Integer authLevel = initialValues.getAsInteger("auth_level");
        if (null == authLevel) {
            values.put("auth_level", 0);
        } else {
            values.put("auth_level", authLevel);
        }

        SQLiteDatabase db;
        long rowId = 0;
        try {
            db = mOpenHelper.getWritableDatabase();

            // SQLiteDatabase.insert returns -1 on failure, which the row id check below turns into
            // an exception.
            rowId = db.insert("cache_content", null /* nullColumnHack */, values);
        } catch (Exception e) {
            // Every open or insert failure surfaces as an SQLException without the original cause.
            throw new SQLException("Failed to insert into");
        }
        if (rowId <= 0) {
            throw new SQLException("Failed to insert into");
        }

        return;
    }

    /**
     * Delete cache item
     */
    public synchronized int delete(String where, String[] whereArgs) {
        // The matching rows are read first so their files can be removed before the rows go; this
        // query also stamps access_time on them.
        Cursor cursor = query(null, where, whereArgs, null);

        if (null != cursor && cursor.moveToFirst()) {
            int filePathIndex = cursor.getColumnIndex("file_path");
            int count = cursor.getCount();
            // Each matched row's file is deleted; rows stored without file_path are skipped.
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String fpath = cursor.getString(filePathIndex);
                if (null != fpath) {
                    try {
                        new File(fpath).delete();
                    } catch (Exception e) {
                        LogUtil.e("PayCache", "Meet some error when delete expired file.", e);
                    }
                }
            }
        }
        if (null != cursor) {
            cursor.close();
        }

        int count = 0;
        try {
            // Returns 0 if the database cannot be opened; otherwise it returns the number of rows
            // removed.
            count = mOpenHelper.getWritableDatabase().delete("cache_content", where, whereArgs);
        } catch (Exception e) {
            // Cannot open the database.
        }

        return count;
    }
}
