/*
 * Pushes locally saved case books to the server once all their pictures and videos have been
 * uploaded. check() reads every PatientCaseBook row on an IO thread, keeps the books in mBooks,
 * and sends upload requests for all their images to UploadService. Each upload success arrives
 * through mCallback, which stores the uid-to-URL pair in mUrls and calls onCheck(). onCheck()
 * posts every book whose images all have URLs and uses mPosting so the same book is not posted
 * twice at once. A successful post deletes the database row and the book's local files, and
 * callbacks flow only after onCreate()'s binding to UploadService has connected.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.network.http.response.timeline.PatientTextBook;
import com.garronor.doctor.provider.model.network.http.response.timeline.TimelineData;
import com.garronor.doctor.provider.model.upload.UploadItemRequest;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.util.ConnectivityUtils;
import com.landelin.doctor.upload.IUploadCallback;
import com.landelin.doctor.upload.IUploadService;
import com.landelin.doctor.upload.UploadService;
import com.landelin.doctor.upload.UploadUtilsKt;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.CaseBookService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Used as a started service only: onBind returns null, and the work begins in onStartCommand,
 * reached through sync().
 */
public class CaseBookSyncIntentService extends Service implements ServiceConnection {

    private static final String TAG = "CaseBookSyncIntentService";
    private CaseBookService mBookService;
    private IUploadService mIUploadService;
    /**
     * Upload results keyed by the uid that UploadUtilsKt.uid builds from path and type;
     * checkImages reads them to fill in picture URLs. Entries are only added, never removed, while
     * the service lives.
     */
    private Map<String, String> mUrls = new HashMap<>();
    /**
     * A concurrent set, so books added again on each check() are deduplicated only as far as
     * PatientCaseBook equality allows.
     */
    private Set<PatientCaseBook> mBooks = Collections.newSetFromMap(new ConcurrentHashMap<PatientCaseBook, Boolean>());
    /**
     * Books whose post has been sent and not yet failed.
     */
    private final Set<PatientCaseBook> mPosting = Collections.newSetFromMap(new ConcurrentHashMap<PatientCaseBook, Boolean>());
    /**
     * Receives upload events from UploadService over the binder. It is registered in
     * onServiceConnected and unregistered in onDestroy. Progress is ignored and failures are only
     * logged, so a book with a failed image waits until a later check() requests all images again.
     */
    private IUploadCallback mCallback = new IUploadCallback.Stub() {

        @Override
        public void onProgress(String uid, long current, long total) throws RemoteException {

        }

        @Override
        public void onSuccess(String uid, String url) throws RemoteException {
            mUrls.put(uid, url);
            // Every finished upload re-runs onCheck(), so a book is posted as soon as the URL for
            // its last image arrives.
            onCheck();
        }

        @Override
        public void onFailure(String uid, int code, String message) throws RemoteException {

            Logger.w2Sys(TAG, "UID=" + uid + ",CODE=" + code + ",MESSAGE=" + message);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, UploadService.class),
                this,
                BIND_AUTO_CREATE);
        mBookService = XRWrapper.createService(CaseBookService.class);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // In economize mode the sync runs only on Wi-Fi; otherwise it runs on any connection.
        if (!Values.config.get().economizeMode || ConnectivityUtils.isWifiMode(this)) {
            check();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The database scan runs on an IO thread. The emitted request list is not used by the empty
     * subscribe().
     */
    private void check() {
        Observable
                .create(new XROnSubscriber<ArrayList<UploadItemRequest>>() {
                    @Override
                    public ArrayList<UploadItemRequest> call() throws Throwable {
                        try {
                            PatientCaseBookDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            List<PatientCaseBook> list = dao.queryForAll();
                            if (!ValueUtils.isEmpty(list)) {
                                ArrayList<UploadItemRequest> requests = new ArrayList<>();
                                for (PatientCaseBook patientCaseBook : list) {
                                    // Every stored book is added, not only those with images, so
                                    // onCheck() also posts books that have none.
                                    mBooks.add(patientCaseBook);
                                    // Type 0 books hold images directly, and other types hold them
                                    // per Property. Both branches flatten into one request list.
                                    if (patientCaseBook.getType() == 0) {
                                        List<ImageInfo> infos = patientCaseBook.getImages();
                                        if (ValueUtils.isEmpty(infos)) continue;
                                        for (ImageInfo info : infos) {
                                            UploadItemRequest request = toRequest(info);
                                            requests.add(request);
                                        }
                                    } else {
                                        List<Property> properties = patientCaseBook.getProperties();
                                        if (ValueUtils.isEmpty(properties)) continue;
                                        for (Property property : properties) {
                                            List<ImageInfo> infos = property.getImages();
                                            if (ValueUtils.isEmpty(infos)) continue;
                                            for (ImageInfo info : infos) {
                                                UploadItemRequest request = toRequest(info);
                                                requests.add(request);
                                            }
                                        }
                                    }
                                }
                                // All requests go to UploadService in one start intent under the
                                // REQUESTS extra, even when the list is empty.
                                Intent intent = new Intent(CaseBookSyncIntentService.this, UploadService.class)
                                        .putExtra("REQUESTS", requests);
                                startService(intent);
                                // With nothing to upload no success callback will fire, so
                                // onCheck() is called here to post the books directly. checkImages
                                // treats empty image lists as ready.
                                if (requests.isEmpty()) onCheck();
                                return requests;
                            }
                        } catch (java.sql.SQLException e) {
                            Logger.e2Sys(TAG, e);
                        }
                        // Reached when the table is empty or the query throws; nothing is uploaded
                        // or posted then.
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Builds one upload request with priority 1 and net type 1. The type is 5 for video, 1 for an
     * original picture and 2 for any other picture, so a non-original photo gives 2. checkImages
     * uses the same codes to rebuild the uid, so the two must stay in step.
     */
    private UploadItemRequest toRequest(ImageInfo info) {
        UploadItemRequest.Builder builder = new UploadItemRequest.Builder()
                .setPath(ValueUtils.noFileProtocol(info.getPath()))
                .setPriority(1)
                .setNetType(1)
                .setType(info.isVideo() ? 5 : 2);
        // Overrides the type set in the builder chain with the full rule, which also tells
        // originals apart.
        if (info.isVideo()) {
            builder.setType(5);
        } else {
            builder.setType(!info.isOriginal() ? 2 : 1);
        }
        return builder.build();
    }

    /**
     * Entry point for callers. Each start reaches onStartCommand and so may run a new check().
     */
    public static void sync(@NonNull Context context) {
        Intent intent = new Intent(context, CaseBookSyncIntentService.class);
        context.startService(intent);
    }

    /**
     * Runs on the binder thread of each upload success and on check()'s IO thread. mBooks and
     * mPosting are concurrent sets, so iterating them while other threads add or remove entries
     * does not throw.
     */
    private void onCheck() {
        if (ValueUtils.isEmpty(mBooks)) return;
        for (final PatientCaseBook book : mBooks) {
            // Each book gets its own callback. Every failure path removes the book from mPosting
            // so the next onCheck() can retry it, while success leaves it there and blocks a
            // second post.
            Callback<XRCommonResponse<TimelineData>> callback = new Callback<XRCommonResponse<TimelineData>>() {

                @Override
                public void onResponse(Call<XRCommonResponse<TimelineData>> call, Response<XRCommonResponse<TimelineData>> response) {
                    if (response.isSuccessful()) {
                        XRCommonResponse<TimelineData> body = response.body();
                        if (body != null) {
                            if (body.isSuccess()) {
                                onSuccess(book);
                            } else {
                                mPosting.remove(book);
                                Logger.w2Sys(TAG, body.getMsg());
                            }
                        } else {
                            mPosting.remove(book);
                            Logger.w2Sys(TAG, "Body is null.");
                        }
                    } else {
                        mPosting.remove(book);
                        Logger.w2Sys(TAG, response.message());
                    }
                }

                @Override
                public void onFailure(Call<XRCommonResponse<TimelineData>> call, Throwable t) {
                    mPosting.remove(book);
                    Logger.w2Sys(TAG, t);
                }
            };
            if (book.getType() == 0) {
                // mPosting.add returns false when the book is already in flight, so a post goes
                // out at most once unless it fails. checkImages has already copied each URL into
                // the book's ImageInfo objects before the request body is built from the book.
                if (checkImages(book.getImages()) && mPosting.add(book)) {
                    mBookService.newBook(book.getPatientId(), new PatientTextBook(book), book.getDepartmentId()).enqueue(callback);
                }
            } else {
                boolean check = true;
                List<Property> properties = book.getProperties();
                // A book of non-zero type with no properties is skipped here and so is not posted
                // by this method.
                if (ValueUtils.isEmpty(properties)) continue;
                // One property with a missing URL holds back the whole book.
                for (Property property : properties) {
                    if (!checkImages(property.getImages())) {
                        check = false;
                        break;
                    }
                }
                if (check && mPosting.add(book)) {
                    mBookService.newCasebook(book.getPatientId(), new Casebook(book), book.getDepartmentId()).enqueue(callback);
                }
            }
        }
    }

    /**
     * Removes the posted book on an IO thread: first the database row, then its entry in mBooks,
     * then its local files. If the delete throws, the error is logged, the book stays in mBooks,
     * and it also stays in mPosting, so it is not posted again.
     */
    private void onSuccess(PatientCaseBook book) {
        Observable.just(book)
                .observeOn(Schedulers.io())
                .map(new Func1<PatientCaseBook, Boolean>() {
                    @Override
                    public Boolean call(PatientCaseBook book) {
                        try {
                            PatientCaseBookDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            dao.delete(book);
                            mBooks.remove(book);
                            if (book.getType() == 0) {
                                delImages(book.getImages());
                            } else {
                                List<Property> properties = book.getProperties();
                                // With no properties there are no files to delete, and the row is
                                // already gone.
                                if (ValueUtils.isEmpty(properties)) return true;
                                for (Property property : properties) {
                                    delImages(property.getImages());
                                }
                            }
                        } catch (java.sql.SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                        return true;
                    }
                })
                .subscribe(new XRSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * A null list is ignored. Each path has any file protocol stripped first, files that do not
     * exist are skipped, and the result of delete() is not checked.
     */
    private void delImages(List<ImageInfo> infos) {
        if (infos == null) return;
        for (ImageInfo info : infos) {
            File file = new File(ValueUtils.noFileProtocol(info.getPath()));
            if (file.exists()) file.delete();
        }
    }

    /**
     * Returns true only when every image has a URL in mUrls, writing each URL into its ImageInfo
     * along the way; a null or empty list counts as ready. On the first miss it returns false, and
     * the images before it have already been updated.
     */
    private boolean checkImages(List<ImageInfo> images) {
        if (!ValueUtils.isEmpty(images)) {
            for (ImageInfo info : images) {
                // Uses the same type rule as toRequest, so the uid matches only when both sides
                // derive it from the same stripped path and type.
                int type = info.isVideo() ? 5 : info.isOriginal() ? 1 : 2;
                String uid = UploadUtilsKt.uid(ValueUtils.noFileProtocol(info.getPath()), type);
                String url = mUrls.get(uid);
                if (TextUtils.isEmpty(url)) {
                    return false;
                } else {
                    info.setPicUrl(url);
                }
            }
        }
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Callbacks are registered only once the binding is up, and they stay registered until
        // onDestroy.
        mIUploadService = IUploadService.Stub.asInterface(service);

        try {
            mIUploadService.registerCallback(mCallback);
        } catch (RemoteException e) {
            Logger.e2Sys(TAG, e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mIUploadService is null if the binding never connected, so unregistering is skipped in
        // that case; unbindService runs either way.
        if (mIUploadService != null) {
            try {
                mIUploadService.unregisterCallback(mCallback);
            } catch (RemoteException e) {
                Logger.e2Sys(TAG, e);
            }
        }
        unbindService(this);
    }
}
