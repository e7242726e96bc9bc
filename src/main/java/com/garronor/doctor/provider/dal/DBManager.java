/*
 * Keeps one shared DBManager that forwards switchNewDatabase to the callback most recently given
 * to getInstance; without a callback the call does nothing.
 */
package com.garronor.doctor.provider.dal;

/**
 * 数据库管理。
 */
public class DBManager {

    private static DBManager dbManager = null;

    private DBManagerCommunication dBManagerCommunication = null;

    /**
     * Synchronized so concurrent first calls share one instance; passing null keeps the existing
     * callback.
     */
    public static synchronized DBManager getInstance(DBManagerCommunication dbManagerCommunication){
        if(dbManager == null){
            dbManager = new DBManager();
        }
        if(dbManagerCommunication != null){
            dbManager.dBManagerCommunication =   dbManagerCommunication;
        }
        return dbManager;
    }

    private DBManager(){

    }

    public interface DBManagerCommunication{
        public void switchNewDatabase();
    }

    public void switchNewDatabase(){

        if(dBManagerCommunication != null){
            dBManagerCommunication.switchNewDatabase();
        }
    }



}
