/*
 * Buffers scanned media items in memory and writes them to the album-backup database in one batch.
 * Callers add items with addItem and then call flush. flush opens the shared writable database
 * under the AlbumBackupDbHelper class lock and, inside one transaction, inserts a backup row and
 * then a filter-set row for each item. The pending list itself is not synchronized; the lock
 * covers only the database work inside flush.
 */
package com.velnelia.plugin.albumbackup.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.collector.CollectItem;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CollectDbWriter
{
    private static final String TAG = "CollectDbWriter";
    private final AlbumBackupPluginContext pluginContext;
    private final List pendingItems;
    /**
     * Parses EXIF DateTime strings in the "yyyy:MM:dd HH:mm:ss" pattern using the default time
     * zone. One instance serves every item this writer inserts.
     */
    private final SimpleDateFormat dateFormat;

    public CollectDbWriter(AlbumBackupPluginContext pluginContext)
    {
        this.pluginContext = pluginContext;
        dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        pendingItems = new ArrayList();
    }

    public void clear()
    {
        pendingItems.clear();
    }

    public void addItem(CollectItem paramCollectItem)
    {
        pendingItems.add(paramCollectItem);
    }

    public void flush()
    {
        // An empty list returns at once without opening the database.
        if (!pendingItems.isEmpty())
            synchronized (AlbumBackupDbHelper.class)
            {
                SQLiteDatabase db = AlbumBackupDbHelper
                        .getInstance(pluginContext.appContext)
                        .getWritableDatabase();
                db.beginTransaction();
                try
                {
                    Iterator localIterator = pendingItems.iterator();
                    while (localIterator.hasNext())
                    {
                        CollectItem localCollectItem = (CollectItem)localIterator.next();
                        insertBackupRow(localCollectItem, db);
                        insertFilterRow(localCollectItem, db);
                    }
                    // The list is cleared only after every item in the loop was inserted. If the
                    // loop throws, the items stay buffered for a later flush, and endTransaction
                    // rolls back the rows already inserted.
                    pendingItems.clear();
                    db.setTransactionSuccessful();
                }
                finally
                {
                    db.endTransaction();
                }
                // The database is closed after endTransaction while the lock is still held, so
                // other code that locks this class cannot reach it mid-close.
                db.close();
            }
    }

    /**
     * Creates a new task row for the current account with status 1 and with uploading_flag,
     * cur_size and second_upload at 0. md5, sha, parent_key, parent_parent_key and file_id are
     * left unset for TaskWriter to fill later. Returns the new row id, or -1 when no database is
     * given.
     */
    private long insertBackupRow(CollectItem paramCollectItem, SQLiteDatabase paramSQLiteDatabase)
    {
        if (paramSQLiteDatabase == null)
            return -1L;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("uin", Long.valueOf(this.pluginContext.getAccountUin()));
        localContentValues.put("uploading_flag", Integer.valueOf(0));
        localContentValues.put("pic_size", Long.valueOf(paramCollectItem.size));
        localContentValues.put("cur_size", Integer.valueOf(0));
        localContentValues.put("bucket_id", paramCollectItem.bucketId);
        localContentValues.put("img_id", Long.valueOf(paramCollectItem.id));
        localContentValues.put("second_upload", Integer.valueOf(0));
        localContentValues.put("modify_time", Long.valueOf(paramCollectItem.dateModified));
        // take_time stays 0 when the file has no DateTime tag, cannot be read, or its tag fails to
        // parse. Otherwise it holds the parsed time as milliseconds since the epoch from
        // Date.getTime.
        long l = 0L;
        try
        {
            // This reads the image file's own EXIF header, so each item costs one file read inside
            // the open transaction.
            String str = new ExifInterface(paramCollectItem.filePath)
                    .getAttribute("DateTime");
            if (str != null)
            {
                Date localDate = this.dateFormat.parse(str);
                if (localDate != null)
                    l = localDate.getTime();
            }
        }
        catch (IOException localIOException)
        {
            QLog.w("CollectDbWriter", 1,
                    localIOException.getMessage(), localIOException);
        }
        catch (ParseException localParseException)
        {
            QLog.w("CollectDbWriter", 1,
                    localParseException.getMessage(), localParseException);
        }
        localContentValues.put("take_time", Long.valueOf(l));
        localContentValues.put("path", paramCollectItem.filePath);
        localContentValues.put("status", Integer.valueOf(1));
        localContentValues.put("latitude", Double.valueOf(paramCollectItem.latitude));
        localContentValues.put("longitude", Double.valueOf(paramCollectItem.longitude));
        return paramSQLiteDatabase.insert("tbl_album_backup", null,
                localContentValues);
    }

    /**
     * The row copies uin, bucket_id and img_id from the same item as its backup row, adds the
     * item's dateAdded, and leaves file_id unset.
     */
    private void insertFilterRow(CollectItem paramCollectItem, SQLiteDatabase paramSQLiteDatabase)
    {
        if (paramSQLiteDatabase == null)
            return;
        ContentValues localContentValues = new ContentValues(4);
        localContentValues.put("uin", Long.valueOf(this.pluginContext.getAccountUin()));
        localContentValues.put("added_time", Long.valueOf(paramCollectItem.dateAdded));
        localContentValues.put("bucket_id", paramCollectItem.bucketId);
        localContentValues.put("img_id", Long.valueOf(paramCollectItem.id));
        paramSQLiteDatabase.insert("tbl_album_backup_filter_set", null,
                localContentValues);
    }
}
