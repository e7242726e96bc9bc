/*
 * Generic create, update and delete helpers over per-class DAOs from DatabaseHelper.getXDao, plus
 * a view model built from the login user. Each single-model method looks up the DAO on every call
 * and returns the DAO's row count. Any exception is logged and turned into -1. The array and list
 * variants call the single-model method for each element and sum the results, returning 0 for null
 * input. The two batch createOrUpdate variants run all writes inside one callBatchTasks call and
 * return nothing. BaseMessageManager builds on this class.
 */
package com.garronor.doctor.provider.bll;

import android.content.Context;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class BaseManager {

    public static final String TAG = BaseManager.class.getSimpleName();

    public BaseManager() {
    }

    /**
     * 数据库由DatabaseHelper取得，不需要context
     */
    public BaseManager(Context context) {
        // The context is ignored; this constructor only delegates to the no-argument one.
        this();
    }

    // --------------------------------------- //
    // get DoctorViewModel start
    // --------------------------------------- //
    public DoctorViewModel getSimpleDoctorViewModel() {
        // A new DoctorViewModel is built from ApplicationManager.getLoginUser() on each call; it
        // does not reuse the doctor cached in KCFProvider.
        DoctorViewModel doctorViewModel = new DoctorViewModel(ApplicationManager.getLoginUser());
        return doctorViewModel;
    }
    // --------------------------------------- //
    // get DoctorViewModel end
    // --------------------------------------- //

    // --------------------------------------- //
    // common database operations start
    // --------------------------------------- //
    public <T> int update(T model, Class<T> clazz) {
        try {
            XDao<T, Long> dao = DatabaseHelper.getXDao(clazz);
            return dao.update(model);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        // -1 marks a failure, which keeps it apart from a successful update that changed 0 rows.
        return -1;
    }

    public <T> int update(T[] models, Class<T> clazz) {
        if (models == null) {
            return 0;
        }
        int result = 0;
        for (T model : models) {
            // Failures add -1 to the sum, so two one-row updates and one failure give 1 + 1 - 1 =
            // 1; the total cannot show which elements failed.
            result += update(model, clazz);
        }
        return result;
    }

    public <T> int update(List<T> models, Class<T> clazz) {
        if (models == null) {
            return 0;
        }
        int result = 0;
        for (T model : models) {
            result += update(model, clazz);
        }
        return result;
    }

    public <T> int createOrUpdate(T model, Class<T> clazz) {
        if (model == null) {
            return 0;
        }
        try {
            XDao<T, Long> dao = DatabaseHelper.getXDao(clazz);
            // createOrUpdate returns a status object, and only its changed-line count is passed
            // back, so the caller cannot tell whether a create or an update happened.
            return dao.createOrUpdate(model).getNumLinesChanged();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }

    public <T> int create(T model, Class<T> clazz) {
        if (model == null) {
            return 0;
        }
        try {
            XDao<T, Long> dao = DatabaseHelper.getXDao(clazz);
            return dao.create(model);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }

    public <T> void createOrUpdate(final T[] models, Class<T> clazz) {
        if (models == null) {
            return ;
        }
        try {
            final XDao<T, Long> dao = DatabaseHelper.getXDao(clazz);
            // All writes run inside one callBatchTasks call. An exception from any element ends
            // the loop, skips the remaining elements and is only logged, because these variants
            // return nothing.
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (T o : models) {
                        dao.createOrUpdate(o);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public <T> void createOrUpdate(final Collection<T> models, Class<T> clazz) {
        if (models == null) {
            return ;
        }
        try {
            final XDao<T, Long> dao = DatabaseHelper.getXDao(clazz);
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (T o : models) {
                        dao.createOrUpdate(o);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public <T> int delete(T model, Class<T> clazz) {
        try {
            XDao<T, Long> dao = DatabaseHelper.getXDao(clazz);
            return dao.delete(model);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }

    public <T, ID> int deleteById(ID id, Class<T> clazz) {
        try {
            XDao<T, ID> dao = DatabaseHelper.getXDao(clazz);
            // Only SQLException is caught here, so other exceptions reach the caller; the other
            // single-model methods catch every Exception.
            return dao.deleteById(id);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public <T> int delete(T[] models, Class<T> clazz) {
        if (models == null) {
            return 0;
        }
        int result = 0;
        for (T model : models) {
            // The sum works as in the update variants: each failed delete adds -1.
            result += delete(model, clazz);
        }
        return result;
    }

    public <T> int delete(List<T> models, Class<T> clazz) {
        if (models == null) {
            return 0;
        }
        int result = 0;
        for (T model : models) {
            result += delete(model, clazz);
        }
        return result;
    }
    // --------------------------------------- //
    // common database operations end
    // --------------------------------------- //

}
