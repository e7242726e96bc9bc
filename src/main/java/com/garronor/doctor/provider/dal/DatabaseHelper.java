/*
 * Keeps one process-wide ORMLite SQLite helper, built lazily from the provider's context and the
 * database name from KCFInitManager at DATABASE_CURRENT_VERSION. getInstance rebuilds a non-test
 * helper that is closed or yields no writable database. setInstance always closes the previous
 * helper before installing a new one. DAOs are built by reflection from a DaoAlias's DAO class and
 * cached per helper until closeQuietly clears them. Schema creation covers every DaoAlias; an
 * upgrade drops the non-native tables and recreates them empty.
 */
package com.garronor.doctor.provider.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.work.doctor.KCFInitManager;
import com.landelin.doctor.value.ValueCompatUtils;
import com.landelin.hippo.utils.ProcessUtil;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Database helper. A Wrapper of OrmLite helper.
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper implements DatabaseFactory {

    public static final String TAG = "DatabaseHelper";

    /**
     * DAO cache keyed by DAO class; it belongs to one helper and is emptied when that helper is
     * closed, so DAOs never outlive their connection source.
     */
    private ConcurrentHashMap<Class<?>, XDao<?, ?>> mDaoMap;

    /**
     * Singleton instance
     */
    private static DatabaseHelper sInstance;

    /** 是否测试库 */
    private boolean isTest = false;


    /**
     *
     * Singleton constructor with parameters. This enables setting different databases.
     *
     * @param context Context of application.
     * @param databaseName Name of database.
     * @param number Version of database.
     */
    public DatabaseHelper(Context context, String databaseName, int number) {
        // The number is the schema version SQLiteOpenHelper compares with the stored one to decide
        // between onCreate and onUpgrade.
        super(context, databaseName, null, number);
        Logger.i2Sys(TAG, "constructor");
        mDaoMap = new ConcurrentHashMap<Class<?>, XDao<?, ?>>();
    }

    /**
     * 初始化DatabaseHelper
     */
    public synchronized static void init() {
        Logger.i2Sys(TAG, "init");
        // Goes through setInstance, so any existing helper is closed first and the new one is
        // marked non-test.
        setInstance(new DatabaseHelper(), false);
    }

    /**
     * 尚未打开时初始化(例如服务进程启动时)
     */
    public synchronized static void initIfNotExist(Context context) {
        // Only checks for absence; unlike getInstance it does not replace a held helper that is
        // closed.
        if (sInstance == null) {
            init();
        }
    }

    private DatabaseHelper() {
        this(KCFProvider.getContext(), KCFInitManager.getDatabaseName(), DATABASE_CURRENT_VERSION);
    }

    /**
     * @return Singleton instance.
     */
    public synchronized static DatabaseHelper getInstance() {
        if (sInstance == null) {
            Logger.i2Sys(TAG, "getInstance null");
            init();
        } else if (!sInstance.isTest()
                && (!sInstance.isOpen() || sInstance.getWritableDatabase() == null)) {
            // Reached for a non-test helper that is closed or has no writable database; a test
            // helper set through setInstance is never replaced here.
            Logger.w2Sys(TAG, "getInstance !open || db = null");
            init();
        }

        return sInstance;
    }

    /**
     * @return True if is testing.
     */
    private boolean isTest() {
        return this.isTest;
    }

    /**
     *
     * To set singleton, e.g. a temporary local database for testing.
     *
     * @param helper {@link DatabaseHelper} instance.
     * @param isTest True for setting test instance. False for setting formal instance.
     */
    public synchronized static void setInstance(final DatabaseHelper helper, boolean isTest) {
        Logger.i2Sys(TAG, "setInstance=" + helper);
        // This also sets sInstance to null, so the assignment below is what restores a usable
        // singleton.
        closeQuietly();
        // The flag is stored on the helper so getInstance can exempt test databases from
        // reopening.
        helper.isTest = isTest;
        sInstance = helper;
    }

    /**
     * 获取X类型Dao
     */
    public static <T extends XDao<?, ?>> T getXDao(DaoAlias alias) throws SQLException {
        // Main-thread access is not blocked; it only logs the current stack at verbose level.
        if (ProcessUtil.isMainThread()) {
            Logger.v(TAG, "Called database from main thread.");
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                Logger.v("Performance", stackTraceElement.toString());
            }
        }
        // The cast is unchecked, so a caller's type that differs from the alias's DAO class fails
        // at the call site, not here.
        return (T) getInstance().getDaoInstance(alias.getDaoClazz());
    }

    /**
     * 获取X类型的Dao
     */
    public static <T, ID> XDao<T, ID> getXDao(Class<T> clazz) throws SQLException {
        return getXDao(DaoAlias.getDaoAliasByModelClazz(clazz));
    }

    /**
     * 获取该数据库的一个DAO
     */
    public <T extends XDao<?, ?>> T getDaoInstance(Class<T> clazz) throws SQLException {
        // A null class yields a null DAO rather than an exception.
        if (clazz == null) {
            return null;
        }
        T restXDao = null;
        try {
            restXDao = (T) mDaoMap.get(clazz);
            if (restXDao == null) {
                // The DAO class needs a public constructor taking a ConnectionSource; any
                // reflection failure is caught below, logged, and null is returned instead of a
                // thrown SQLException.
                restXDao = clazz.getConstructor(ConnectionSource.class).newInstance(getConnectionSource());
            }
            mDaoMap.put(clazz, restXDao);
        } catch (Exception ex) {
            Logger.e2Sys(TAG, ex);
        }
        return restXDao;
    }

    /**
     * 清空所有数据库
     *
     * @return 总删除数据条数
     */
    public static int clear() throws SQLException {
        // Sums clearAll counts across aliases and skips null DAOs, e.g. aliases clearing 2, 0 and
        // 5 rows return 7.
        int count = 0;
        for (DaoAlias daoAlias : DaoAlias.values()) {
            XDao dao = getXDao(daoAlias);
            if (dao != null) {
                count += dao.clearAll();
            }
        }
        return count;
    }


    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // createTableIfNotExists leaves existing tables untouched, which onUpgrade relies on for
        // the native tables it keeps.
        for(DaoAlias daoAlias : DaoAlias.values()) {
            try {
                // A failure on one table is only logged; creation continues with the remaining
                // tables.
                TableUtils.createTableIfNotExists(connectionSource, daoAlias.modelClazz);
            }
            catch(java.sql.SQLException sqlE)
            {
                Logger.e2Sys(TAG, sqlE);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // With the version from the private constructor, every upgrade starts below DB_V_5_12, so
        // this step runs before any drop. A helper built with a higher number can skip it.
        if (oldVersion<DB_V_5_12){
            //升级属性值外键
            ValueCompatUtils.upgrade(sqLiteDatabase);
        }
        try {
            for (DaoAlias daoAlias : DaoAlias.values()) {
                // Native tables keep their data; the others are dropped with errors ignored. One
                // SQLException still ends the loop, because the try wraps it all.
                if(!daoAlias.isNative){
                    //drop all user data table.
                    TableUtils.dropTable(connectionSource, daoAlias.modelClazz, true);
                }
            }
        }catch (java.sql.SQLException sqlE){
            Logger.e2Sys(TAG, sqlE);
        }

        // Recreates the dropped tables empty; the kept native tables already exist and are left as
        // they are.
        onCreate(sqLiteDatabase, connectionSource);

    }


    /**
     * Close database quietly.
     */
    public synchronized static void closeQuietly() {
        try {
            if (sInstance != null) {
                // Cleared before close, so a later helper builds fresh DAOs on its own connection
                // source.
                if(sInstance.mDaoMap!=null) {
                    sInstance.mDaoMap.clear();
                }

                sInstance.close();
            }
        } catch (Exception ex) {
            Logger.w2Sys(TAG, ex);
        }finally {
            // Runs even when close throws, so the next getInstance always builds a new helper.
            sInstance=null;
        }
    }
}
