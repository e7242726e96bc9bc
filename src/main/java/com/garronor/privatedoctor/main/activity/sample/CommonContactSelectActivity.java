/*
 * Reads every phone entry from the device contacts provider, normalizes the numbers and lists them
 * in an expandable list, grouped by the pinyin adapter, with a letter index on the side. The
 * cursor query runs on an io scheduler and the list is delivered on the main thread. There the
 * adapter is created, every group is expanded and the click handler is attached. Touching a letter
 * jumps to its group. Tapping a contact returns its name and number to the caller with RESULT_OK,
 * while the back view just finishes.
 */
package com.garronor.privatedoctor.main.activity.sample;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.adapter.ContactPinyinAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.entities.SysContact;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonContactSelectActivity extends BaseActivity {
    public static final String TAG = "CommonContactSelectActivity";

    // 定义数组来存放手机联系人类型
    public static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    private PinnedExpandableListView contactLv;
    private AssortView assortView; // 右侧的字母排序

    /**
     * Shared with the adapter and refilled in place after loading; it stays empty until then,
     * which the letter listener checks.
     */
    private List<SysContact> contacts = new ArrayList<>(); // 联系人列表
    /**
     * Null until a non-empty load succeeds, since it is created only in the success subscriber.
     */
    private ContactPinyinAdapter<SysContact> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_contact_select);

        initViews();
        loadContacts();

        assortView.setOnTouchAssortListener(getWindow().getDecorView(), new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String key) {
                // This guard also covers the time before loading ends, when the adapter is still
                // null.
                if (ValueUtils.isEmpty(contacts))
                    return;
                // The key's index in the adapter's hash list is used as the group position; -1
                // means that letter has no group.
                int index = adapter.getAssort().getHashList().indexOfKey(key);
                if (index != -1) {
                    contactLv.setSelectedGroup(index);
                }
            }
        });

        addOnClickListener(R.id.actionbar_common_contact_select_left_tv);
    }


    private void initViews() {
        contactLv = (PinnedExpandableListView) findViewById(R.id.common_contact_select_lv);
        assortView = (AssortView) findViewById(R.id.common_contact_select_assort);
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.actionbar_common_contact_select_left_tv)
            this.finish();
    }

    @Override
    protected Presenter newPresenter() {
        // This screen uses no presenter.
        return null;
    }

    // 加载联系人
    private void loadContacts() {
        // The dialog is dismissed in both the success and the error subscriber.
        showLoadingDialog("");

        // just(0) only triggers the chain; observeOn moves the map step, and with it the cursor
        // query, onto an io thread.
        Observable.just(0)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, List<SysContact>>() {
                    @Override
                    public List<SysContact> call(Integer integer) {
                        // A local list separate from the field, so the field is only changed on
                        // the main thread.
                        List<SysContact> contacts = new ArrayList<>();
                        // 得到手机通讯录联系人信息
                        ContentResolver resolver = CommonContactSelectActivity.this.getContentResolver();
                        Cursor phone = null;
                        try {
                            // 获取手机联系人
                            phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    PHONES_PROJECTION, null, null, null);
                            if (phone != null) {
                                // Each row is one phone number, so a contact with two numbers
                                // appears twice with the same contactId.
                                while (phone.moveToNext()) {
                                    // 得到联系人名称
                                    String contactName = phone.getString(phone
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                    // 得到手机号码
                                    String phoneNumber = phone
                                            .getString(phone
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    // 去掉空格、+86 前缀和 "-"
                                    if (!ValueUtils.isEmpty(phoneNumber)) {
                                        // Spaces are removed before the prefix check so a spaced
                                        // prefix is still caught; for example "+86 138-1234-5678"
                                        // becomes "+86138-1234-5678", then "138-1234-5678", then
                                        // "13812345678".
                                        phoneNumber = phoneNumber.replace(" ", "");
                                        if (phoneNumber.startsWith("+86")) {
                                            phoneNumber = phoneNumber.substring(3);
                                        }
                                        phoneNumber = phoneNumber.replaceAll("-", "");
                                    }
                                    // 得到联系人ID
                                    Long contactId = phone.getLong(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                                    contacts.add(new SysContact().setContactId(contactId).setContactName(contactName).setPhoneNumber(phoneNumber));
                                }
                            }
                        } catch (Exception exp) {
                            Logger.e(TAG, exp);
                            // Rethrowing sends the failure to the error action below; the finally
                            // block closes the cursor in either case.
                            throw new RuntimeException(exp);
                        } finally {
                            if (phone != null) {
                                phone.close();
                            }
                        }
                        return contacts;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SysContact>>() {
                    @Override
                    public void call(List<SysContact> sysContacts) {
                        cancelLoadingDialog();
                        // With no contacts the dialog is closed but no adapter is created, so the
                        // list stays blank and letter touches are ignored.
                        if (ValueUtils.isEmpty(sysContacts)) {
                            return;
                        }
                        // clear and addAll keep the same list object that the adapter and the
                        // letter listener use.
                        contacts.clear();
                        contacts.addAll(sysContacts);
                        Logger.d(TAG, "contacts: " + sysContacts);

                        adapter = new ContactPinyinAdapter<SysContact>(CommonContactSelectActivity.this, contacts, contactLv);
                        contactLv.setAdapter(adapter);
                        int groupCount = adapter.getGroupCount();
                        // Every group is expanded so all contacts are visible without tapping
                        // headers.
                        for (int i = 0; i < groupCount; i++) {
                            contactLv.expandGroup(i);
                        }

                        contactLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                // Maps the clicked group and child position back to the SysContact
                                // through the adapter's hash list.
                                SysContact contact = (SysContact) adapter.getAssort().getHashList().getValueIndex(groupPosition, childPosition);
                                // The starting intent is reused as the result, so the caller's own
                                // extras travel back with the name and number.
                                Intent intent = getIntent();
                                intent.putExtra(IntentKey.RESULT_NAME.name(),contact.getContactName());
                                intent.putExtra(IntentKey.RESULT_PHONE_NUMBER.name(),contact.getPhoneNumber());
                                setResult(RESULT_OK, intent);
                                finish();
                                return true;
                            }
                        });

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged, the loading dialog is dismissed and a message is
                        // shown.
                        Logger.w2Sys(TAG, throwable);
                        cancelLoadingDialog();
                        showToastMessage("读取联系人失败");
                    }
                });
    }

    /**
     * The constant names, through name(), are the extra keys the caller reads from the result
     * intent.
     */
    public enum IntentKey {
        ///联系人名称
        RESULT_NAME,
        ///手机号
        RESULT_PHONE_NUMBER,

    }
}
