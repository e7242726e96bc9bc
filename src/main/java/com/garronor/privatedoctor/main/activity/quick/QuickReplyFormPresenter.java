/*
 * Merges a new or edited quick reply into the stored list and sends the whole list to the server.
 * updateQuickReplyMessage reads every stored reply on an io thread. An edit replaces the entry
 * with the same id at its position, while a new reply is rejected if its text already exists and
 * otherwise goes to the front. A null result marks the duplicate case and shows a toast on the
 * main thread. Any other result goes to modifyQuickReply, which posts the texts as JSON, rewrites
 * the local table in the background on success, and then tells the viewer the outcome.
 */
package com.garronor.privatedoctor.main.activity.quick;

import android.util.Log;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.QuickMessage;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.QuickReplyService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuickReplyFormPresenter extends Presenter<QuickReplyFormViewer>{

    private static final String TAG = "QuickReplyFormPresenter";

    public QuickReplyFormPresenter(QuickReplyFormViewer viewer) {
        super(viewer);
    }

    public void updateQuickReplyMessage(final QuickReply quickReply, final boolean isUpdate){
        Observable.create(new XROnSubscriber<List<QuickReply>>() {
            @Override
            public List<QuickReply> call() throws Throwable {
                // The full table is read on every save because the server is always sent the
                // complete list, not a single change.
                QuickReplyDao xDao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
                List<QuickReply> quickReplyList = xDao.queryForAll();
                if(isUpdate){
                    Log.d(TAG, "id:" + quickReply.getId());
                    // If no stored id matches, index stays 0 and the edited reply is inserted at
                    // the front.
                    int index = 0;
                    QuickReply oldReply = new QuickReply();
                    // Example: stored [A(id 3), B(id 7)] and an edit of id 7 gives index 1, so B
                    // is removed and the edit is put at 1, giving [A, edited B]. The loop does not
                    // stop early, so with repeated ids the last match wins.
                    for(int i = 0; i < quickReplyList.size(); i++){
                        QuickReply storedReply = quickReplyList.get(i);
                        if(storedReply.getId() == quickReply.getId()){
                            index = i;
                            oldReply = storedReply;
                        }
                    }
                    quickReplyList.remove(oldReply);
                    quickReplyList.add(index, quickReply);
                }else{
                    boolean valid =  isQuickReplyValid(quickReply, quickReplyList);
                    if(!valid){
                        // Null is the duplicate signal that onNext checks below; no request is
                        // made in that case.
                        return null;
                    }
                    // New replies go first, so they are shown at the top and sent first.
                    quickReplyList.add(0, quickReply);
                }
                return quickReplyList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<QuickReply>>() {
                    @Override
                    public void onNext(List<QuickReply> quickReplies) {
                        if(quickReplies == null){
                            getViewer().showToastMessage(R.string.fast_reply_add_already);
                            return;
                        }
                        modifyQuickReply(quickReplies);
                    }
                });
    }

    /**
     * Returns false as soon as a stored reply has exactly the same text, compared with
     * String.equals and so case-sensitive; an empty stored list always gives true.
     */
    private boolean isQuickReplyValid(QuickReply quickReply, List<QuickReply> replies){
        for(QuickReply storedReply : replies){
            if(quickReply.getContent().equals(storedReply.getContent())){
                return false;
            }
        }
        return true;
    }
    /**
     * The server receives only the texts, in list order; ids and dates are not sent.
     */
    private void modifyQuickReply(final List<QuickReply> quickReplies){
        enqueue(XRWrapper.createService(QuickReplyService.class).modifyQuickReply(getContentJson(quickReplies)),
                new RequestCallback<QuickReplyFormViewer, XRResponse>(getViewer()) {

                    @Override
                    public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        // The local table changes only after the server accepted the list.
                        if(response.isSuccess()){
                            try {
                                QuickReplyDao xDao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
                                // Clearing first makes the table hold exactly the merged list;
                                // inserting without it would double every existing row.
                                xDao.clearAll();
                                for(QuickReply quickReply : quickReplies){
                                    xDao.create(quickReply);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(XRResponse response) {
                        // Shows a success or failure message, then lets the viewer decide whether
                        // to close.
                        getViewer().showToastMessage(response.isSuccess() ? R.string.save_success : R.string.save_fail);
                        getViewer().onUpdateQuickReply(response.isSuccess());
                    }

                    @Override
                    public boolean hasBackground() {
                        // Returns true so the callback treats this request as having background
                        // work, the table rewrite in onResponseBackground.
                        return true;
                    }
                });

    }

    /**
     * Collects each reply's text in list order, wraps the texts in a QuickMessage and serializes
     * it with the shared Gson instance.
     */
    private String getContentJson(List<QuickReply> quickReplies){
        List<String> contentArray = new ArrayList<>();
        for(QuickReply quickReply : quickReplies){
            contentArray.add(quickReply.getContent());
        }
        return GsonHelper.getGsonInstance().toJson(new QuickMessage(contentArray));
    }
}
