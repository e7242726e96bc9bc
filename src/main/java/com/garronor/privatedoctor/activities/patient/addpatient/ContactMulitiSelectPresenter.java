/*
 * Reads the phone's contacts from the Android contacts provider off the main thread and cleans
 * their numbers. It then sorts and groups them by first character and hands the groups to the
 * viewer. getContacts shows a loading dialog, which is cancelled on both the success and the error
 * path before the viewer gets the grouped list or a toast. addBatchPatient does not depend on that
 * load: it posts already-serialized contact JSON to the patient service. It then reports success
 * through onBatchAdd, or shows the server's message as a toast.
 */
package com.garronor.privatedoctor.activities.patient.addpatient;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.garronor.doctor.provider.model.network.http.response.patient.AddPatientRespone;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.entities.SysContact;
import com.garronor.privatedoctor.entities.SysSortContact;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContactMulitiSelectPresenter extends Presenter<ContactMulitiSelectViewer> {
    private static final String TAG = "ContactMulitiSelectPres";
    public ContactMulitiSelectPresenter(ContactMulitiSelectViewer viewer){
        super(viewer);
    }

    /**
     * 获取本地通讯录
     */
    public void getContacts(){
        getViewer().showLoadingDialog("正在读取通讯录，请稍后！");
        // The query runs on the io scheduler and results arrive on the main thread. onNext or, on
        // a failed read, onError is emitted, never onCompleted.
        Observable.create(new Observable.OnSubscribe<List<SysContact>>(){
            @Override
            public void call(Subscriber<? super List<SysContact>> subscriber) {
                // Each phone data row becomes one SysContact, so a contact with two numbers yields
                // two entries with the same contact id.
                List<SysContact> contacts = new ArrayList<>();
                ContentResolver resolver = XRGlobalInstance.getApplicationContext().getContentResolver();
                // 获取手机联系人
                Cursor phoneCursor = null;
                try{
                    phoneCursor = resolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            ContactConstants.PHONES_PROJECTION, null, null, null);
                    //联系人
                    if (phoneCursor != null) {
                        while (phoneCursor.moveToNext()) {
                            //得到姓名和手机号码
                            String contactName = phoneCursor.getString(phoneCursor.getColumnIndex("display_name"));
                            String phoneNumberString = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                            // A null or empty number is kept as read; only non-empty numbers are
                            // cleaned.
                            if (!ValueUtils.isEmpty(phoneNumberString)) {
                                //去掉空格、开头的‘+86’和‘-’
                                phoneNumberString = phoneNumberString.replace(" ", "");
                                // Example: "+86 123-4567" loses its spaces to become
                                // "+86123-4567", then its prefix to become "123-4567", then its
                                // dashes to become "1234567".
                                if (phoneNumberString.startsWith("+86"))
                                    phoneNumberString = phoneNumberString.substring(3);
                                phoneNumberString = phoneNumberString.replaceAll("-", "");
                            }
                            Long contactNumberId = phoneCursor.getLong(phoneCursor.getColumnIndex("contact_id"));

                            SysContact sysContact = new SysContact();
                            sysContact.setContactId(contactNumberId).
                                    setContactName(contactName).
                                    setPhoneNumber(phoneNumberString);
                            contacts.add(sysContact);
                        }

                    }
                    // The whole list is emitted once, after the cursor is exhausted. A null cursor
                    // yields an empty list.
                    subscriber.onNext(contacts);
                }catch(Exception e){
                    Logger.e(TAG,e);
                    // A failed query is passed to the error action, which tells the user.
                    subscriber.onError(e);
                }finally {
                    if(phoneCursor!= null){
                        // The cursor is closed on both paths, after onNext or onError has been
                        // called.
                        phoneCursor.close();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SysContact>>() {
                    @Override
                    public void call(List<SysContact> contacts) {
                        getViewer().cancelLoadingDialog();
                        // An empty address book only cancels the dialog and logs. The viewer is
                        // not called, so the screen keeps what it showed before.
                        if(ValueUtils.isEmpty(contacts)){
                            Logger.i(TAG,"contacts is  empty");
                            return;
                        }
                        // Sorting and grouping run here, on the main thread.
                        getViewer().onGetContacts(sort(contacts));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getViewer().cancelLoadingDialog();
                        Logger.w2Sys(TAG,throwable);
                        getViewer().showToastMessage("读取联系人失败");
                    }
                });

    }

    /**
     * 对获取到的数据进行排序，按照字母顺序
     * @param sysContacts contacts
     * @return sorted contacts
     */
    private List<SysSortContact> sort(List<SysContact> sysContacts){
        List<SysSortContact> sysSortContactList = new ArrayList<SysSortContact>(); // 按首字母分组的联系人
        LanguageComparator_CN_Object comparator = new LanguageComparator_CN_Object<SysContact>();

        try{
            // If sorting throws, the error is logged and grouping goes on with the list in its
            // current order. Groups then follow the order in which each first character first
            // appears.
            Collections.sort(sysContacts, comparator);
        }catch (Exception e){
            Logger.e(TAG,e);
        }

        List<String> keys = new ArrayList<>();
        // Each first character not yet in keys starts a group. The inner scan from i collects
        // every later contact with that key; no earlier contact can match, since its key would
        // already be in keys. Example: sorted keys A, A, B give group A with two contacts and
        // group B with one. The nested scan makes this quadratic in the number of contacts.
        for (int i = 0; i < sysContacts.size(); i ++) {
            String key = StringUtils.getFirstChar(sysContacts.get(i).getContactName());
            if(!keys.contains(key)) {
                keys.add(key);
                List<SysContact> sysContactList = new ArrayList<>();
                sysContactList.clear();
                for(int j = i;j < sysContacts.size(); j ++) {
                    if(key.equals(StringUtils.getFirstChar(sysContacts.get(j).getContactName()))) {
                        sysContactList.add(sysContacts.get(j));
                    }
                }
                SysSortContact sysSortContact = new SysSortContact();
                sysSortContact.setName(key);
                sysSortContact.setSysContactList(sysContactList);
                sysSortContactList.add(sysSortContact);
            }
        }
        return sysSortContactList;
    }

    /**
     * 批量添加通讯录里的病人
     * @param sysContactsJSon 联系人的JSON
     * @param groupId 分组id，不大于0时不传
     */
    public void addBatchPatient(String sysContactsJSon,long groupId){
        // The JSON string is sent unchanged as the request body with media type text/json.
        // Example: groupId 0 is sent as null, while groupId 5 is sent as 5.
        enqueue(XRWrapper.createService(PatientService.class).batchAddPatient(RequestBody.create(MediaType.parse("text/json"), sysContactsJSon), groupId > 0 ? Long.valueOf(groupId) : null),
                new RequestCallback<ContactMulitiSelectViewer, AddPatientRespone>(getViewer()) {
            @Override
            public void onResponse(AddPatientRespone response) {
                // A response that is not a success shows the server's message instead of calling
                // onBatchAdd.
                if (response.isSuccess()) {
                    getViewer().onBatchAdd();
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
