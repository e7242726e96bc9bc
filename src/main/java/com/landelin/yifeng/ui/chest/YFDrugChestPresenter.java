/*
 * Drives the drug chest screen. It sends stock, recommendation, related-drug and patient-recommend
 * requests through YFDrugChestService, and it saves, loads or clears chest diagnoses in a local
 * DAO on RxJava io threads. Responses are passed to the YFDrugChestViewer callbacks. Stock results
 * are also written back into the shared drug items held by YFDrugChestManager. recommend reads a
 * YFDrugChestBill, sends its normal drugs and selected diagnoses, and clears the stored diagnoses
 * once the server accepts them.
 */
package com.landelin.yifeng.ui.chest;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.work.ConsumerCallback;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.YFErrCode;
import com.landelin.yifeng.work.YFRequestCallback;
import com.landelin.yifeng.work.model.YFDiagnosisModel;
import com.landelin.yifeng.work.pojo.YFDiagnosis;
import com.landelin.yifeng.work.pojo.YFDrugPatientRecommendResponse;
import com.landelin.yifeng.work.pojo.YFDrugRecommendData;
import com.landelin.yifeng.work.pojo.YFDrugRelatedData;
import com.landelin.yifeng.work.pojo.YFDrugRelatedResponse;
import com.landelin.yifeng.work.pojo.YFPatientRecommendData;
import com.landelin.yifeng.work.pojo.YFPatientRecommendResponse;
import com.landelin.yifeng.work.pojo.YFRecommendBody;
import com.landelin.yifeng.work.pojo.YFStock;
import com.landelin.yifeng.work.pojo.YFStockData;
import com.landelin.yifeng.work.pojo.YFStockResponse;
import com.landelin.yifeng.work.provider.db.YFDaoAlias;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;
import com.landelin.yifeng.work.provider.db.YFDrugChestDiagnosisDao;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import com.landelin.yifeng.work.service.YFDrugChestService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class YFDrugChestPresenter extends Presenter<YFDrugChestViewer> {

    private static final String TAG = "YFDrugChestPresenter";

    private YFDrugChestService mService;
    private YFDrugChestDiagnosisDao mDrugChestDiagnosis;
    private Gson mGson;

    /**
     * The service and DAO are obtained once here and reused by every request and database task of
     * this presenter.
     */
    public YFDrugChestPresenter(YFDrugChestViewer viewer) {
        super(viewer);
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        mService = YFPharmacy.createService(YFDrugChestService.class);
        mDrugChestDiagnosis = (YFDrugChestDiagnosisDao) YFDatabaseHelper.get(YFDaoAlias.YFDRUG_CHEST_DIAGNOSIS);
    }

    /**
     * A blank id list sends no request. On success the shared drug items get fresh stock and
     * channel prices before the viewer redraws. Network failures and unsuccessful responses are
     * dropped without notice.
     */
    public void stock(List<Long> ids) {
        String idString = ValueUtils.idString(ids);
        if (ValueUtils.isEmpty(idString)) {
            return;
        }
        enqueue(mService.stock(idString),
                new YFRequestCallback<YFDrugChestViewer, YFStockResponse>(getViewer()) {
                    @Override
                    public void onResponse(YFDrugChestViewer viewer, YFStockResponse response) {
                        if (response.isSuccess()) {
                            YFStockData data = response.getData();
                            if (data != null) {
                                updateStock(data.getStocks());
                                viewer.onUpdate();
                            }
                        }
                    }

                    @Override
                    public void onFailure(YFDrugChestViewer viewer, Throwable t) {

                    }
                });
    }

    /**
     * Ids missing from the shared array are skipped, and updateSelf runs once after all items are
     * patched.
     */
    private void updateStock(List<YFStock> stocks) {
        if (ValueUtils.isEmpty(stocks)) {
            return;
        }
        LongSparseArray<YFDrugItem> drugItemArray = YFDrugChestManager.getDrugItemArray();
        for (YFStock stock : stocks) {
            YFDrugItem drugItem = drugItemArray.get(stock.getId());
            if (drugItem != null) {
                drugItem.setStock(stock.getStock());
                drugItem.setChannelPrice(stock.getChannelPrice());
            }
        }
        YFDrugChestManager.updateSelf();
    }

    /**
     * Only the NORMAL group is sent, so lack and out-of-stock items never reach the server.
     * Diagnoses are filtered to the selected ones and sent as JSON. When all are deselected the
     * field holds an empty JSON array; when there are none it stays unset.
     */
    public void recommend(YFDrugChestBill bill) {
        List<YFDiagnosisModel> diagnosisModels = bill.getDiagnosisModels();

        YFRecommendBody body = new YFRecommendBody();
        List<YFDrugItem> drugs = bill.getDrugItems();
        if (!ValueUtils.isEmpty(drugs)) {
            body.setGoodsList(drugs);
        }
        if (!ValueUtils.isEmpty(diagnosisModels)) {
            List<YFDiagnosisModel> listSelectedModels = new ArrayList<>();
            for (YFDiagnosisModel diagnosisModel : diagnosisModels) {
                if (diagnosisModel.isSelected()) {
                    listSelectedModels.add(diagnosisModel);
                }
            }
            body.setDiagnosis(mGson.toJson(listSelectedModels));
        }
        recommend(body);
    }

    /**
     * Shows the loading dialog and posts for the current patient. Success reports to the viewer
     * first and then clears the stored diagnoses. A network failure only shows a toast.
     */
    private void recommend(YFRecommendBody body) {
        getViewer().showLoadingDialog();
        enqueue(mService.recommend(YFPharmacy.getPatientId(), body),
                new YFRequestCallback<YFDrugChestViewer, YFStockResponse>(getViewer()) {
            @Override
            public void onResponse(YFDrugChestViewer viewer, YFStockResponse response) {
                if (response.isSuccess()) {
                    viewer.onRecommendSuccess();
                    clearChestDiagnosis();
                } else {
                    // Known codes show their mapped text. UNKNOWN_ERROR instead logs the code with
                    // the server message and shows that message. Either way, a rejected request
                    // then asks the viewer to refresh stock.
                    YFErrCode errCode = YFErrCode.valueOf(response.getErrCode());
                    if (errCode != YFErrCode.UNKNOWN_ERROR) {
                        viewer.showToastMessage(errCode.msg);
                    } else {
                        YFPharmacy.logW(TAG, String.format(Locale.CHINA, "code: [%d], msg: %s",
                                response.getErrCode(), response.getErrMessage()));
                        viewer.showToastMessage(response.getErrMessage());
                    }
                    viewer.onRequestRefreshStock();
                }
            }

            @Override
            public void onFailure(YFDrugChestViewer viewer, Throwable t) {
                viewer.showToastMessage(R.string.yf_network_error);
            }
        });
    }

    /**
     * Skips the request when the joined id string is empty. Only a successful response with data
     * reaches the viewer; failures are logged.
     */
    public void related(List<Long> ids) {
        String idString = ValueUtils.idString(ids);
        if (TextUtils.isEmpty(idString)) {
            return;
        }
        enqueue(mService.related(YFPharmacy.getPatientId(), idString),
                new YFRequestCallback<YFDrugChestViewer, YFDrugRelatedResponse>(getViewer()) {
                    @Override
                    public void onResponse(YFDrugChestViewer viewer, YFDrugRelatedResponse response) {
                        if (response.isSuccess()) {
                            YFDrugRelatedData data = response.getData();
                            if (data != null) {
                                viewer.onRelatedUpdate(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(YFDrugChestViewer viewer, Throwable t) {
                        YFPharmacy.logW(TAG, t);
                    }
                });
    }

    /**
     * Calls the patientRecommend endpoint and delivers YFDrugRecommendData to
     * onPatientRecommendLoaded. An unsuccessful response is logged and shown as a toast; a network
     * failure is only logged.
     */
    public void loadPatientRecommend(String id) {
        getViewer().showLoadingDialog();
        enqueue(mService.patientRecommend(id),
                new YFRequestCallback<YFDrugChestViewer, YFDrugPatientRecommendResponse>(getViewer()) {
                    @Override
                    public void onResponse(YFDrugChestViewer viewer, YFDrugPatientRecommendResponse response) {
                        if (response.isSuccess()) {
                            YFDrugRecommendData data = response.getData();
                            if (data != null) {
                                viewer.onPatientRecommendLoaded(data);
                            }
                        } else {
                            YFPharmacy.logW(TAG, response.getErrMessage());
                            viewer.showToastMessage(response.getErrMessage());
                        }
                    }

                    @Override
                    public void onFailure(YFDrugChestViewer viewer, Throwable t) {
                        YFPharmacy.logW(TAG, t);
                    }
                });
    }

    /**
     * Calls the drugRecommend endpoint and delivers YFPatientRecommendData to
     * onLoadPatientRecommend, with the same error handling as loadPatientRecommend.
     */
    public void loadRecommend(String idStrings) {
        getViewer().showLoadingDialog();
        enqueue(mService.drugRecommend(idStrings),
                new YFRequestCallback<YFDrugChestViewer, YFPatientRecommendResponse>(getViewer()) {
                    @Override
                    public void onResponse(YFDrugChestViewer viewer, YFPatientRecommendResponse response) {
                        if (response.isSuccess()) {
                            YFPatientRecommendData data = response.getData();
                            if (data != null) {
                                viewer.onLoadPatientRecommend(data);
                            }
                        } else {
                            YFPharmacy.logW(TAG, response.getErrMessage());
                            viewer.showToastMessage(response.getErrMessage());
                        }
                    }

                    @Override
                    public void onFailure(YFDrugChestViewer viewer, Throwable t) {
                        YFPharmacy.logW(TAG, t);
                    }
                });
    }

    public List<YFDiagnosis> getDiagnosis(String diagnosis) {
        if (ValueUtils.isEmpty(diagnosis)) {
            return new ArrayList<>();
        }
        return mGson.fromJson(diagnosis, new TypeToken<ArrayList<YFDiagnosis>>() {
        }.getType());
    }

    /**
     * Queries all stored diagnoses once on an io thread and hands the list to the viewer on the
     * main thread; errors are only logged.
     */
    public void loadDiagnosis() {
        Flowable<List<YFDiagnosis>> flowable = Flowable.create(
                new FlowableOnSubscribe<List<YFDiagnosis>>() {
                    @Override
                    public void subscribe(FlowableEmitter<List<YFDiagnosis>> e) throws Exception {
                        // Emits the whole table as one list and then completes, so the BUFFER
                        // strategy never holds more than one item.
                        e.onNext(mDrugChestDiagnosis.queryAll());
                        e.onComplete();
                    }
                }, BackpressureStrategy.BUFFER);

        subscribe(
                flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new ConsumerCallback<YFDrugChestViewer, List<YFDiagnosis>>(getViewer()) {
                    @Override
                    public void accept(YFDrugChestViewer viewer, List<YFDiagnosis> diagnoses) {
                        viewer.onLoadChestDiagnosis(diagnoses);
                    }
                },
                new ConsumerCallback<YFDrugChestViewer, Throwable>(getViewer()) {
                    @Override
                    public void accept(YFDrugChestViewer viewer, Throwable throwable) {
                        YFPharmacy.logW(TAG, throwable);
                    }
                });
    }

    /**
     * Each YFDiagnosisModel is iterated as a YFDiagnosis and written with createOrUpdate on an io
     * thread. The emitted 1L is ignored, so no switch to the main thread is set. The list must be
     * non-null because Flowable.just rejects null.
     */
    public void updateChestDiagnosis(List<YFDiagnosisModel> drugItems) {
        Flowable<Long> flowable = Flowable.just(drugItems)
                .map(new Function<List<YFDiagnosisModel>, Long>() {
                    @Override
                    public Long apply(List<YFDiagnosisModel> diagnosisModels) throws Exception {
                        for (YFDiagnosis diagnosis : diagnosisModels) {
                            mDrugChestDiagnosis.createOrUpdate(diagnosis);
                        }
                        return 1L;
                    }
                });
        subscribe(
                flowable.subscribeOn(Schedulers.io()),
                new ConsumerCallback<YFDrugChestViewer, Long>(getViewer()) {
                    @Override
                    public void accept(YFDrugChestViewer viewer, Long integer) {
                    }
                },
                new ConsumerCallback<YFDrugChestViewer, Throwable>(getViewer()) {
                    @Override
                    public void accept(YFDrugChestViewer viewer, Throwable throwable) {
                        YFPharmacy.logW(TAG, throwable);
                    }
                });
    }

    /**
     * Called after a successful recommendation. Runs the DAO delete with null arguments on an io
     * thread, ignores the success value and only logs errors.
     */
    public void clearChestDiagnosis() {
        Flowable<Boolean> flowable = Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                mDrugChestDiagnosis.delete(null, null);
                e.onNext(true);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
        subscribe(
                flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new ConsumerCallback<YFDrugChestViewer, Boolean>(getViewer()) {
                    @Override
                    public void accept(YFDrugChestViewer viewer, Boolean aBoolean) {

                    }
                },
                new ConsumerCallback<YFDrugChestViewer, Throwable>(getViewer()) {
                    @Override
                    public void accept(YFDrugChestViewer viewer, Throwable throwable) {
                        YFPharmacy.logW(TAG, throwable);
                    }
                });
    }
}
