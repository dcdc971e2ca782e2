/*
 * Owns the SQLite schema for album backup. The helper keeps two tables: tbl_album_backup, with one
 * task row per collected image, and tbl_album_backup_filter_set, with one matching row per image.
 * getInstance hands every caller the same helper. The readers and writers in this package open its
 * database while holding a lock on this class object, then close it. onCreate builds both tables
 * from the column-name constants, and onUpgrade drops and rebuilds them, so a version change loses
 * every stored row.
 */
package com.velnelia.plugin.albumbackup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlbumBackupDbHelper extends SQLiteOpenHelper
{

    /**
     * 数据库名字
     */
    public static final String DATABASE_NAME = "album_backup";
    private static final int DATABASE_VERSION = 6;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AlbumBackupDbHelper instance;
    /**
     * Guards only the creation of instance. The database work in this package locks
     * AlbumBackupDbHelper.class instead, which is a different monitor.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * The helper is built with the first caller's Context, and the Context passed on any later
     * call is ignored.
     */
    public static AlbumBackupDbHelper getInstance(Context paramContext)
    {
        synchronized (LOCK)
        {
            if (instance == null)
                instance = new AlbumBackupDbHelper(paramContext);
            return instance;
        }
    }

    private AlbumBackupDbHelper(Context paramContext)
    {
        // Raising DATABASE_VERSION makes existing installs run onUpgrade.
        super(paramContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this when the database file has no schema yet, and both tables are
     * created in the same call.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createBackupTable(db);
        createFilterSetTable(db);
    }

    //创建备份的数据库
    private void createBackupTable(SQLiteDatabase db)
    {
        // _id is AUTOINCREMENT, so ids of deleted rows are not handed out again. This matters
        // because TaskReader and TaskWriter find and change tasks by _id alone.
        StringBuilder builder = new StringBuilder()
                .append("CREATE TABLE ")
                .append(TABLE_ALBUM_BACKUP);
        builder.append("(");
        builder.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(UIN).append(" INTEGER, ");
        builder.append(UPLOADING_FLAG).append(" INTEGER, ");
        builder.append(PIC_SIZE).append(" INTEGER, ");
        builder.append(CUR_SIZE).append(" INTEGER, ");
        builder.append(MD5).append(" TEXT, ");
        builder.append(SHA).append(" TEXT, ");
        builder.append(MODIFY_TIME).append(" INTEGER,");
        builder.append(TAKE_TIME).append(" INTEGER, ");
        builder.append(LATITUDE).append(" REAL, ");
        builder.append(LONGITUDE).append(" REAL, ");
        builder.append(PATH).append(" TEXT, ");
        builder.append(BUCKET_ID).append(" TEXT, ");
        builder.append(IMG_ID).append(" INTEGER, ");
        builder.append(STATUS).append(" INTEGER, ");
        builder.append(FILE_ID_COLUMN).append(" TEXT, ");
        builder.append(PARENT_KEY).append(" TEXT, ");
        builder.append(PARENT_PARENT_KEY).append(" TEXT, ");
        builder.append(SECOND_UPLOAD).append(" INTEGER ");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    /**
     * The other classes in this package write these column names as string literals instead of
     * using the constants. Changing a value here means changing those literals too.
     */
    public static final String TABLE_ALBUM_BACKUP = "tbl_album_backup";
    public static final String ID = "_id";
    public static final String UIN = "uin";
    public static final String PIC_SIZE = "pic_size";
    public static final String CUR_SIZE = "cur_size";
    public static final String MD5 = "md5";
    public static final String SHA = "sha";
    public static final String MODIFY_TIME = "modify_time";
    public static final String TAKE_TIME = "take_time";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String PATH = "path";
    public static final String BUCKET_ID = "bucket_id";
    public static final String IMG_ID = "img_id";
    public static final String STATUS = "status";
    public static final String PARENT_KEY = "parent_key";
    public static final String PARENT_PARENT_KEY = "parent_parent_key";
    public static final String FILE_ID_COLUMN = "file_id";
    public static final String UPLOADING_FLAG = "uploading_flag";
    public static final String SECOND_UPLOAD = "second_upload";

    //创建过滤集的表
    private void createFilterSetTable(SQLiteDatabase db)
    {
        // CollectDbWriter adds one row here for each row it adds to tbl_album_backup, with the
        // same uin, bucket_id and img_id.
        StringBuilder builder = new StringBuilder()
                .append("CREATE TABLE ").append(TABLE_FILTER_SET);
        builder.append("(");
        builder.append(FILTER_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(FILTER_UIN).append(" INTEGER, ");
        builder.append(FILTER_BUCKET_ID).append(" TEXT, ");
        builder.append(FILE_ID).append(" TEXT, ");
        builder.append(FILTER_IMG_ID).append(" INTEGER,");
        builder.append(ADDED_TIME).append(" INTEGER ");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    public static final String TABLE_FILTER_SET = "tbl_album_backup_filter_set";
    /**
     * These aliases resolve to the same strings as the backup table's columns, and FILE_ID equals
     * FILE_ID_COLUMN, so both tables use identical names for their shared columns.
     */
    public static final String FILTER_ID = ID;
    public static final String FILTER_UIN = UIN;
    public static final String FILTER_BUCKET_ID = BUCKET_ID;
    public static final String FILE_ID = "file_id";
    public static final String FILTER_IMG_ID = "img_id";
    public static final String ADDED_TIME = "added_time";

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // A null database or an unchanged version does nothing. Otherwise both tables are dropped
        // and recreated empty, so the upgrade discards every task row instead of migrating it.
        if ((db == null) || (oldVersion == newVersion))
            return;
        db.execSQL("DROP TABLE IF EXISTS tbl_album_backup");
        db.execSQL("DROP TABLE IF EXISTS tbl_album_backup_filter_set");
        onCreate(db);
    }
}
