/*
 * Gives generic insert, update, delete and query helpers over the generated DAO layer. Each
 * instance opens a writable database from the application's open helper and keeps one session.
 * Single inserts and all queries reuse that session, while batch inserts, updates and deletes make
 * a new session per call. Most helpers catch and log exceptions, so a failure reaches the caller
 * as a no-op or a null result.
 */
package com.seltarix.tateinbox.db;

import android.database.sqlite.SQLiteDatabase;

import com.seltarix.tateinbox.MyApplication;
import com.seltarix.tateinbox.gen.DaoMaster;
import com.seltarix.tateinbox.gen.DaoSession;
import com.seltarix.tateinbox.utils.MyLogUtils;

import java.util.List;

public class BaseDbManager<T> {

    /**
     * Runs whenever an instance is constructed, so MyApplication's open helper must already exist
     * before any manager is created.
     */
    public DaoMaster daoMaster = new DaoMaster(getWritableDatabase());

    /**
     * Must stay below daoMaster: field initializers run in declaration order, and moving this line
     * first would call newSession on a null field.
     */
    public DaoSession daoSession = daoMaster.newSession();
    
    public SQLiteDatabase getReadableDatabase() {
        return MyApplication.getOpenHelper().getReadableDatabase();
    }
    
	//获取可写数据库
    public SQLiteDatabase getWritableDatabase() {
        return MyApplication.getOpenHelper().getWritableDatabase();
    }

    /**
     * 插入单个数据
     * @param object
     */
    public void insertData(T object) {
        daoSession.insert(object);

    }

    /**
     * 插入数据表
     *
     * @param object
     */
    public void insertDataList(final List<T> object) {
        if (object == null || object.isEmpty()) return;
        try {
            daoMaster.newSession().runInTx(new Runnable() {
		            @Override
		            public void run() {
		                    for (T rltData : object) {
		                            // insertOrReplace overwrites a row whose key already exists,
		                            // so items with duplicate keys in the list leave only the last
		                            // one stored.
		                            daoMaster.newSession().insertOrReplace(rltData);
		                    }
		            }
            });
            
        } catch (Exception e) {
            MyLogUtils.error(e.toString());
        }
    }

    /**
     * 更新对象
     *
     * @param object
     */
    public void updateObject(T object) {
        if (object == null)
            return;
        try {
            daoMaster.newSession().update(object);

        } catch (Exception e) {
            MyLogUtils.error(e.toString());
        }
    }

    /**
     * 清空对象对应的表
     *
     * @param object
     */
    public void deleteAll(Class object) {
        try {

            daoMaster.newSession().deleteAll(object);
        } catch (Exception e) {
            MyLogUtils.error(e.toString());
        }
    }

    /**
     * 删除对象
     *
     * @param object
     */
    public void deleteObject(T object) {
        try {

            daoMaster.newSession().delete(object);
        } catch (Exception e) {
            MyLogUtils.error(e.toString());
        }
    }

    /**
     * 按行ID查询
     *
     * @param keyId
     * @param object
     * @return
     */
    public T QueryById(long keyId,Class object) {
         return (T) daoSession.getDao(object).loadByRowId(keyId);
    }

    /**
     * 查询数据表
     *
     * @param where
     * @param params
     * @return
     */
    public List<T> QueryObject(Class object,String where, String... params) {
        List<T> listData = null;
        try {
            Object dao = daoSession.getDao(object);
            if (dao == null){
                return null;
            }
            // The keyword is prepended, so pass only the condition: "NAME = ?" with "abc" becomes
            // queryRaw("where NAME = ?", "abc").
            listData = (List<T>) daoSession.getDao(object).queryRaw("where " + where
                    , params);
        } catch (Exception e) {
            MyLogUtils.error(e.toString());
        }
        return listData;
    }
    /**
     * 查询全部数据
     */
    public List<T> QueryAll(Class object) {
        List<T> listData = null;
        try {
            // Returns null, not an empty list, when loading fails.
            listData = (List<T>) daoSession.getDao(object).loadAll();
        } catch (Exception e) {
            MyLogUtils.error(e.toString());
        }
        return listData;
    }
}
