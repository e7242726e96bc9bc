/*
 * Runs the storage queries and data wipes behind the clear-cache screen and reports back through
 * ClearCacheViewer. Each clear method follows one pattern: show a progress dialog, then run the
 * deletion on an io thread inside a single-item Observable. Back on the main thread it refreshes
 * the storage figures, dismisses the dialog and shows a toast, and all but the support clear post
 * a session event; an exception only dismisses the dialog and is logged. Media files are deleted
 * before database rows because their paths and URLs are read from those rows. hasPatient and
 * getMemory answer asynchronously, hasDept synchronously.
 */
package com.garronor.privatedoctor.activities.setting.clearcache;

import android.app.Dialog;
import android.content.Context;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.SupportMessageDao;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.util.Md5FileNameGenerator;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.dialog.ClearCacheDialog;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRStanza;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 清空聊天记录
 */
public class ClearCachePresenter
        extends Presenter<ClearCacheViewer> {
    private static final String TAG = "ClearCachePresenter";

    public ClearCachePresenter(ClearCacheViewer viewer) {
        super(viewer);
    }

    /**
     * Builds the list the viewer expects: app bytes (external plus internal storage), free bytes,
     * the device's other used bytes, and the app share scaled so that 10000 means 100%. Example:
     * total 64,000 MB, free 20,000 MB and app 1,600 MB give other = 42,400 MB and scale =
     * 10000*1600/64000 = 250, shown as 2.5%.
     */
    public void getMemory(final Context context) {
        // Placing observeOn before map moves the calculation onto an io thread, even though
        // just(0) itself emits on the caller's thread.
        Observable.just(0).observeOn(Schedulers.io())
                .map(new Func1<Integer, List<Long>>() {
                    @Override
                    public List<Long> call(Integer integer) {
                        List<Long> memoryInfo = new ArrayList<>();
                        long appMemory = Utils.appExtMemory(context) + Utils.appInnerMemory(context);
                        long freeMemory = Utils.freeMemory();
                        long totalMemory = Utils.totalMemory();
                        long total = 10000;
                        // Multiplying before dividing keeps precision in integer arithmetic;
                        // dividing first would truncate the ratio, which is below one, to 0. A
                        // zero totalMemory throws ArithmeticException, which reaches the error
                        // action and is only logged, so onGetMemory is not called.
                        long imageScale = (total * appMemory) / totalMemory;

                        memoryInfo.add(appMemory);
                        memoryInfo.add(freeMemory);
                        // The used space not attributed to this app: everything that is neither
                        // free nor counted in appMemory.
                        memoryInfo.add(totalMemory - freeMemory - appMemory);
                        memoryInfo.add(imageScale);
                        return memoryInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Long>>() {
                               @Override
                               public void call(List<Long> memoryInfo) {
                                   // Delivered on the main thread, so the viewer can update views
                                   // directly.
                                   getViewer().onGetMemory(memoryInfo);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure only logs; the chart keeps whatever figures it showed
                                // before.
                                Logger.e2Sys(TAG, throwable);
                            }
                        });
    }


    /**
     * Removes only the patient session list through the session manager, leaving message rows and
     * media files alone. It calls getMemory itself rather than onClearMemory, which in
     * ClearCacheActivity leads to the same call.
     */
    public void clearPatientChatSession(final Context context) {
        // The dialog is shown before the work starts and cancelled in both the success and the
        // error action.
        final Dialog dialog = new ClearCacheDialog(context);
        dialog.show();
        // subscribeOn(io) makes just(0) and the doOnNext deletion run on an io thread; observeOn
        // then moves the dialog, toast and event back to the main thread.
        Observable.just(0)
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer ignore) {
                        ChatSessionManagers.getPatientChatSessionManager().clearAll();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ignore) {
                        getMemory(context);
                        dialog.cancel();
                        ToastSingle.showToast(context, context.getString(R.string.xr_patient_session_clear), R.drawable.dialog_toast_tick);
                        XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.cancel();
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Voice and image messages are queried before clearAll because the file paths and URLs can no
     * longer be read once the rows are gone. The patient sessions are cleared along with the
     * messages.
     */
    public void clearPatientMessage(final Context context) {
        final Dialog dialog = new ClearCacheDialog(context);
        dialog.show();
        Observable.just(0)
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // An SQLException is rethrown here, so the error path runs instead of the
                        // "cleared" toast.
                        try {
                            PatientMessageDao dao = (PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                            clearCacheVoice(dao.queryAllVoiceMessage());
                            clearCacheImage(context, dao.queryAllImageMessage());
                            dao.clearAll();
                            ChatSessionManagers.getPatientChatSessionManager().clearAll();
                            Logger.e2Sys(TAG, "doOnNext");
                        } catch (SQLException e) {
                            throw new RuntimeException(e);
                        }

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object ignore) {
                        // onClearMemory leads to a fresh getMemory, so the chart reflects the
                        // deleted data.
                        getViewer().onClearMemory();
                        dialog.cancel();
                        ToastSingle.showToast(context, context.getString(R.string.xr_patient_message_clear), R.drawable.dialog_toast_tick);
                        XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.cancel();
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Clears patient sessions only for the current user's department. With a null department id
     * nothing is removed, yet the success action still shows the cleared toast and posts the
     * department event.
     */
    public void clearDeptPatientChatSession(final Context context) {
        final Dialog dialog = new ClearCacheDialog(context);
        dialog.show();
        Observable.just(0)
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        DoctorViewModel doc = ApplicationManager.getUser();
                        if (doc.getDepartmentId() != null) {
                            ChatSessionManagers.getPatientChatSessionManager().clearAll(doc.getDepartmentId());
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ignore) {
                        getViewer().onClearMemory();
                        dialog.cancel();
                        ToastSingle.showToast(context, context.getString(R.string.xr_dept_patient_session_clear), R.drawable.dialog_toast_tick);
                        XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.cancel();
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Same order as the patient variant: media referenced by department message rows, then the
     * rows, then the department's sessions when a department id exists.
     */
    public void clearDeptPatientMessage(final Context context) {
        final Dialog dialog = new ClearCacheDialog(context);
        dialog.show();
        Observable.just(0)
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer ignore) {
                        try {
                            DeptMessageDao deptMessageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                            clearCacheVoice(deptMessageDao.queryAllVoiceMessage());
                            clearCacheImage(context, deptMessageDao.queryAllImageMessage());
                            deptMessageDao.clearAll();
                            DoctorViewModel doc = ApplicationManager.getUser();
                            if (doc.getDepartmentId() != null) {
                                ChatSessionManagers.getPatientChatSessionManager().clearAll(doc.getDepartmentId());
                            }
                        } catch (SQLException e) {
                            // Wrapping the checked SQLException lets it leave the Action1, whose
                            // call cannot declare it; RxJava then routes it to the error action.
                            throw new RuntimeException(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        getViewer().onClearMemory();
                        dialog.cancel();
                        ToastSingle.showToast(context, context.getString(R.string.xr_dept_patient_message_clear), R.drawable.dialog_toast_tick);
                        XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.cancel();
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Only the friend session table is emptied; friend and group messages and their files remain.
     */
    public void clearFriendGroupChatSession(final Context context) {
        final Dialog dialog = new ClearCacheDialog(context);
        dialog.show();
        Observable.just(0).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object ignore) {
                try {
                    FriendChatSessionDao dao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                    dao.clearAll();
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ignore) {
                        getViewer().onClearMemory();
                        dialog.cancel();
                        ToastSingle.showToast(context, context.getString(R.string.xr_friend_group_session_clear), R.drawable.dialog_toast_tick);
                        XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.cancel();
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Covers both one-to-one friend chat and group chat. Voice files of both tables go first, then
     * the image cache, then the session, friend message and group message tables. If a step
     * throws, the steps after it do not run and the error action cancels the dialog.
     */
    public void clearFriendGroupMessage(final Context context) {
        final Dialog dialog = new ClearCacheDialog(context);
        dialog.show();
        Observable.just(0).doOnNext(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

                try {
                    FriendChatSessionDao sessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                    FriendMessageDao friendMessageDao = (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
                    GroupChatMessageDao groupChatMessageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);

                    // All three DAOs are fetched before anything is deleted, so a failed lookup
                    // aborts before any file or row is touched.
                    clearCacheVoice(friendMessageDao.queryAllVoiceMessage());
                    clearCacheVoice(groupChatMessageDao.queryAllVoiceMessage());
                    clearCacheImage(context, friendMessageDao.queryAllImageMessage());
                    clearCacheImage(context, groupChatMessageDao.queryAllImageMessage());

                    sessionDao.clearAll();
                    friendMessageDao.clearAll();
                    groupChatMessageDao.clearAll();
                } catch (SQLException e) {
                    // The exception is logged here and logged again by the error action after
                    // being rethrown.
                    Logger.e2Sys(TAG, e);
                    throw new RuntimeException(e);
                }


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object ignore) {
                        getViewer().onClearMemory();
                        dialog.cancel();
                        ToastSingle.showToast(context, context.getString(R.string.xr_friend_group_message_clear), R.drawable.dialog_toast_tick);
                        XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.cancel();
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }


    /**
     * Deletes support voice files, the image cache and the support message rows; unlike the other
     * clears, it posts no session event.
     */
    public void clearSupportMessage(final Context context) {
        final Dialog dialog = new ClearCacheDialog(context);
        dialog.show();
        Observable.just(0).
                doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object ignore) {
                        try {
                            SupportMessageDao dao = (SupportMessageDao) DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
                            clearCacheVoice(dao.queryAllVoiceMessage());
                            clearCacheImage(context, dao.queryAllImageMessage());
                            dao.clearAll();
                        } catch (SQLException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object ignore) {
                        getViewer().onClearMemory();
                        dialog.cancel();
                        ToastSingle.showToast(context, context.getString(R.string.xr_support_message_clear), R.drawable.dialog_toast_tick);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.cancel();
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Message content is either a remote URL or a local path. For a URL, the file is looked up in
     * the global disk cache dir under the name generate derives from the URL, so the same URL
     * always maps to the same file. Missing files are skipped, delete's result is not checked, and
     * an empty list does nothing.
     */
    public void clearCacheVoice(List<? extends BaseMessage> messages) {
        new Md5FileNameGenerator();
        for (BaseMessage baseMessage : messages) {
            //删除缓存的语音文件
            if (NetworkUtils.isHttp(baseMessage.getContent())) {
                File file =
                        new File(BaseGlobalInstance.getDiskCacheDir(),
                                Md5FileNameGenerator.generate(baseMessage.getContent()));
                if (file.exists()) {
                    file.delete();
                }
            } else {
                // Non-URL content is used unchanged as a file path.
                File file = new File(baseMessage.getContent());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    /**
     * Removes the whole picasso-cache directory under the application's cache dir in one pass.
     * Calling it twice, as clearFriendGroupMessage does, is harmless because the second call finds
     * no directory.
     */
    public void clearCacheImage(Context context, List<? extends BaseMessage> messages) {
        //删除Picasso缓存目录
        File file = new File(context
                .getApplicationContext()
                .getCacheDir(), "picasso-cache");
        deleteFile(file);
    }

    /**
     * 递归删除文件以及文件夹
     */
    private void deleteFile(File file) {
        // A path that does not exist is a no-op.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                // listFiles returns null on an I/O error; in that case, as for an empty directory,
                // only the directory itself is deleted.
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    // Children go first because File.delete fails on a directory that still has
                    // entries; the parent is deleted after the loop.
                    for (File f : files) {
                        deleteFile(f);
                    }
                    file.delete();
                }
            }
        }
    }

    /**
     * Counts patient rows on an io thread and delivers true for one or more and false for zero to
     * hasPatientMessage on the main thread.
     */
    public void hasPatient() {
        // On SQLException the error is signalled instead of a value, so the patient rows
        // stay visible.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = false;
                    PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
                    // queryCount returns a number, so any count above zero, e.g. 3, sets result to
                    // true.
                    if(patientDao.queryCount()>0){
                        result = true;
                    }
                    subscriber.onNext(result);
                } catch (SQLException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                getViewer().hasPatientMessage(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(TAG, throwable);
            }
        });
    }

    /**
     * Runs on the caller's thread. It returns false when no user is logged in, otherwise whether
     * the login user's department id is above zero; an id of 0 gives false.
     */
    public boolean hasDept(){
        DoctorViewModel doctorViewModel = ApplicationManager.getLoginUser();
        if(doctorViewModel != null){
            return doctorViewModel.getDeptId() > 0;
        }
        return false;
    }
}
