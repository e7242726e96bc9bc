/*
 * Pushes every expression row stored in the local SQLite table to the server in one
 * XRExpressionService.upload request, run synchronously on the worker thread. Rows are deleted
 * only after both the HTTP status and the response body report success; any other outcome is
 * logged and leaves them for a later run.
 */
package com.garronor.privatedoctor.service.intent;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ExpressionDao;
import com.garronor.doctor.provider.dal.pojo.Expression;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.request.ExpressionBody;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.XRExpressionService;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import retrofit2.Response;

/**
 * Description:Upload all local expressions stored in SQLite database
 */
public class UploadExpressionService extends IntentService {

    private static final String TAG = "UploadExpressionService";

    public UploadExpressionService() {
        super("upload-expression-service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        List<Expression> expressions = getExpressions();
        // An empty table ends the run without a request.
        if (ValueUtils.isEmpty(expressions)) {
            return;
        }

        // upload expression pack
        XRExpressionService service = XRWrapper.createService(XRExpressionService.class);
        ExpressionBody body = new ExpressionBody();
        body.setData(expressions);
        try {
            // The call blocks this worker thread; an I/O failure is logged and the rows stay in
            // the table.
            Response<XRResponse> response = service.upload(body).execute();
            if (response.isSuccessful()) {
                XRResponse responseBody = response.body();
                if (responseBody != null && responseBody.isSuccess()) {
                    // delete the uploaded expression data archived into SQLite database
                    deleteExpressions(expressions);
                }
            } else {
                Logger.w2Sys(TAG, response.message());
            }
        } catch (IOException e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * Loads the whole expression table. A database error is logged and yields null rather than an
     * empty list.
     */
    @Nullable
    private List<Expression> getExpressions() {
        try {
            final ExpressionDao dao = DatabaseHelper.getXDao(DaoAlias.EXPRESSION);
            return dao.queryForAll();
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    /**
     * Deletes only the given rows, or returns 0 when a database error occurs.
     */
    private int deleteExpressions(List<Expression> expressions) {
        try {
            final ExpressionDao dao = DatabaseHelper.getXDao(DaoAlias.EXPRESSION);
            return dao.delete(expressions);
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        return 0;
    }

    /**
     * Empties the whole expression table and returns the result of clearAll, or 0 after a logged
     * database error.
     */
    private int clearAllExpressions() {
        try {
            final ExpressionDao dao = DatabaseHelper.getXDao(DaoAlias.EXPRESSION);
            return dao.clearAll();
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        return 0;
    }
}
