/*
 * Prescription editor for the current patient and store. onCreate loads a saved draft from Realm
 * into a ZYPrescriptionVM, and onPause writes it back, or deletes it once the prescription has
 * been sent. Every handler of ZYMainClickHandler changes the view model and then calls refresh to
 * rebind it, either directly or through the shared choose helper. Medicines and taboos come back
 * from child screens through onActivityResult. Store switches, additives and sending go through
 * ZYService, and a failed send can return prices that replace the ones held.
 */
package com.landelin.zy;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.landelin.zy.databinding.ZyActivityMainBinding;
import com.landelin.zy.http.ZYCommonResponse;
import com.landelin.zy.http.ZYRequestCallback;
import com.landelin.zy.http.data.ZYAdditiveData;
import com.landelin.zy.http.data.ZYMedicineData;
import com.landelin.zy.http.data.ZYRecommendData;
import com.landelin.zy.http.service.ZYService;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.po.ZYPrescription;
import com.landelin.zy.model.vo.ZYMedicineStoreVO;
import com.landelin.zy.model.vo.ZYMedicineTypeVM;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.model.vo.ZYPostPrescription;
import com.landelin.zy.model.vo.ZYPrescriptionVM;
import com.landelin.zy.utils.ZYUtils;
import com.landelin.zy.view.ZYItemChooseDialog;
import com.landelin.zy.view.ZYMeteringChooseDialog;
import com.landelin.zy.view.ZYProdMethodChooseDialog;
import com.landelin.zy.view.ZYStoreDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

/**
 * 中药处方: the prescription of the module's patient at the chosen pharmacy (zy_activity_main and its
 * parts a to e): consultation fee and diagnosis, medicine type, making method and pharmacy, the
 * medicines (edited in {@link ZYMedicineEditActivity}) and additives, the usage, take time and way,
 * taboos ({@link ZYTabooActivity}); the footer sends it to the patient. The draft is kept per patient
 * while the screen is left, and dropped once sent.
 */
public class ZYMainActivity extends ZYBaseActivity implements ZYMainClickHandler {

    /**
     * These request codes are told apart in onActivityResult.
     */
    private static final int REQ_MEDICINES = 1;
    private static final int REQ_TABOOS = 2;

    private ZyActivityMainBinding mBinding;
    /**
     * This is set to null only after a successful send, and onPause reads null as the signal to
     * delete the draft rather than save it.
     */
    private ZYPrescriptionVM mPrescription;
    private ZYService mService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.zy_activity_main);
        setTitle(R.string.zy_prescription);
        mService = ZYStore.createService(ZYService.class);
        // The draft is looked up by the module's patient id. copyFromRealm returns an unmanaged
        // copy, so it stays usable after realm.close.
        Realm realm = ZYStore.getRealmInstance();
        ZYPrescription draft = realm.where(ZYPrescription.class).equalTo("patientId", ZYStore.getPatientId()).findFirst();
        // With no draft, the view model receives null.
        mPrescription = new ZYPrescriptionVM(this, draft == null ? null : realm.copyFromRealm(draft));
        realm.close();
        mBinding.setHandler(this);
        // The banners are filled once here, not on each refresh.
        mBinding.zyBvBanner.fillBanners(this, mPrescription.getBanners());
        refresh();
    }

    private void refresh() {
        // This sets the same view model again so the binding reads every value afresh after a
        // change; each edit path ends here.
        mBinding.setPrescription(mPrescription);
    }

    @Override
    protected void onPause() {
        // This runs on every pause, so the draft is written whenever the screen leaves the
        // foreground, including when a child screen opens.
        super.onPause();
        Realm realm = ZYStore.getRealmInstance();
        realm.beginTransaction();
        // Null means the prescription was just sent, so every draft row for this patient is
        // deleted instead of saved.
        if (mPrescription == null) {
            realm.where(ZYPrescription.class).equalTo("patientId", ZYStore.getPatientId()).findAll().deleteAllFromRealm();
        } else {
            // copyToRealmOrUpdate needs ZYPrescription to have a primary key, and it overwrites
            // the row that has the same key.
            realm.copyToRealmOrUpdate(mPrescription.getPrescription());
        }
        realm.commitTransaction();
        realm.close();
    }

    @Nullable
    private ZYMedicineTypeVO getMedicineType() {
        // This is null when no medicine type is chosen, and the choosers below then show nothing.
        ZYMedicineTypeVM type = mPrescription.getMedicineTypeVM();
        return type == null ? null : type.getMedicineTypeVO();
    }

    /**
     * A chooser of the items; the one chosen goes to the callback, then the screen shows it.
     */
    private void choose(int title, List<String> items, final DialogInterface.OnClickListener chosen) {
        // An empty or null list opens no dialog at all, so the callbacks can index their lists
        // without null checks.
        if (!ZYUtils.isEmpty(items)) {
            new ZYItemChooseDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Negative which values, which DialogInterface uses for its buttons, are
                    // ignored.
                    if (which >= 0) {
                        chosen.onClick(dialog, which);
                        refresh();
                    }
                }
            }).show();
        }
    }

    @Override
    public void onChooseConsultFee() {
        ZYMedicineTypeVO type = getMedicineType();
        final List<Long> fees = type == null ? null : type.getConsultFees();
        List<String> names = new ArrayList<>();
        for (int i = 0; fees != null && i < fees.size(); i++) {
            // Fees are in fen. A fee of 0 shows as 免费, and 1250 shows as 12.50 (1250 / 100.0,
            // formatted with two decimals).
            names.add(fees.get(i) == 0 ? "免费" : String.format(Locale.CHINA, "%.2f", fees.get(i) / 100D));
        }
        choose(R.string.zy_consult_fee, names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // fees is not null here, because choose opens no dialog for an empty list.
                mPrescription.setConsultFeeInFen(fees.get(which));
            }
        });
    }

    @Override
    public void onChooseMedicineStore() {
        ZYStoreDialog.show(this, mPrescription.getSupportStores(), ZYStore.getMedicineTypes(mPrescription.getMedicineTypeId()),
                new ZYStoreDialog.OnStoreCallback() {
                    @Override
                    public void onStore(final ZYMedicineStoreVO store, long medicineType) {
                        // With no medicines there is nothing to reprice, so the store changes
                        // locally without a request.
                        if (mPrescription.isMedicinesEmpty()) {
                            mPrescription.setStore(store);
                            refresh();
                            return;
                        }
                        // The medicines as the new pharmacy holds them, with its prices.
                        mService.switchTo(store.getId(), medicineType, mPrescription.getMedicines())
                                .enqueue(new ZYRequestCallback<ZYViewer, ZYCommonResponse<ZYMedicineData>>(ZYMainActivity.this) {
                                    @Override
                                    public void onResponse(ZYCommonResponse<ZYMedicineData> response) {
                                        if (response.isSuccess() && response.getData() != null) {
                                            // Only a successful answer switches the store and
                                            // medicines. Otherwise the old ones stay and the error
                                            // text is toasted.
                                            mPrescription.switchTo(store.getId(), response.getData().getGoods());
                                            refresh();
                                        } else {
                                            showToastMessage(response.getErrMessage());
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public void onChooseMedicineType() {
        ZYMedicineStoreVO store = ZYStore.getStore();
        // The choices come from the current store's type ids, not from every known type.
        final List<Long> ids = store == null ? null : store.getMedicineTypeIds();
        List<String> names = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            ZYMedicineTypeVO type = ZYStore.getMedicineTypes(ids.get(i));
            // An unknown type id gets an empty name so that names and ids keep the same indexes.
            names.add(type == null ? "" : type.getName());
        }
        choose(R.string.zy_medicine_type, names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A negative return means the change was refused. The toast is shown, and choose
                // still refreshes the screen.
                if (mPrescription.setMedicineTypeId(ids.get(which)) < 0) {
                    showToastMessage(R.string.zy_paste_unsupport);
                }
            }
        });
    }

    @Override
    public void onChooseProdMethod() {
        ZYMedicineTypeVO type = getMedicineType();
        final List<ZYMedicineTypeVO.ProdMethod> methods = type == null ? null : type.getProdMethod();
        // This dialog is its own type, so it repeats the empty-list and which >= 0 checks that
        // choose does.
        if (!ZYUtils.isEmpty(methods)) {
            new ZYProdMethodChooseDialog.Builder(this).setTitle(R.string.zy_prod_method)
                    .setItems(methods, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which >= 0) {
                                mPrescription.setProdMethod(methods.get(which));
                                refresh();
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onEditMedicines() {
        List<ZYMedicine> medicines = mPrescription.getMedicines();
        // A new ArrayList is passed so the editor works on its own list, and null becomes an empty
        // list. The result comes back under REQ_MEDICINES.
        startActivityForResult(ZYMedicineEditActivity.newIntent(this, getMedicineType(),
                medicines == null ? new ArrayList<ZYMedicine>() : new ArrayList<>(medicines)), REQ_MEDICINES);
    }

    /**
     * The pharmacy's additives for the medicine type, checked as the prescription holds them.
     */
    @Override
    public void onEditAdditives() {
        // The request uses the current store id each time, so the offered additives follow any
        // store switch.
        mService.additives(ZYStore.getStoreId(), mPrescription.getMedicineType())
                .enqueue(new ZYRequestCallback<ZYViewer, ZYCommonResponse<ZYAdditiveData>>(this) {
                    @Override
                    public void onResponse(ZYCommonResponse<ZYAdditiveData> response) {
                        // Nothing opens when the request fails or the answer has no categories.
                        if (response.isSuccess() && response.getData() != null && response.getData().getCategories() != null) {
                            chooseAdditives(response.getData().getCategories());
                        }
                    }
                });
    }

    private void chooseAdditives(List<ZYAdditiveData.Category> categories) {
        // The categories are flattened into one list, and a category with null additives is
        // skipped.
        final List<ZYMedicine> offered = new ArrayList<>();
        for (ZYAdditiveData.Category category : categories) {
            if (category.getAdditives() != null) {
                offered.addAll(category.getAdditives());
            }
        }
        // checked is shared by both listeners: the multi-choice listener writes it and the OK
        // button reads it. Cancel therefore leaves the prescription unchanged.
        final boolean[] checked = new boolean[offered.size()];
        String[] names = new String[offered.size()];
        List<ZYMedicine> held = mPrescription.getAdditives();
        for (int i = 0; i < offered.size(); i++) {
            names[i] = offered.get(i).getName();
            for (int j = 0; held != null && j < held.size(); j++) {
                if (held.get(j).getId().equals(offered.get(i).getId())) {
                    checked[i] = true;
                    // The held object replaces the offered one so that what the prescription
                    // already carries for that additive is kept. For example, if A, B and C are
                    // offered and B is held, checked starts as false, true, false.
                    offered.set(i, held.get(j));
                }
            }
        }
        new AlertDialog.Builder(this, R.style.zy_AlertDialogTheme).setTitle(R.string.zy_additive)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.zy_cancel, null)
                .setPositiveButton(R.string.zy_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The additives are rebuilt in offered order, and unchecking every item
                        // gives an empty list rather than null.
                        List<ZYMedicine> additives = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                additives.add(offered.get(i));
                            }
                        }
                        mPrescription.setAdditives(additives);
                        refresh();
                    }
                }).show();
    }

    @Override
    public void onToggleHideSpec() {
        mPrescription.toggleHideSpec();
        refresh();
    }

    @Override
    public void onChooseMedicineUsage() {
        ZYMedicineTypeVM type = mPrescription.getMedicineTypeVM();
        List<ZYMedicineTypeVO.Suggest.TemplateParam> params = type == null ? null : type.getUsageTemplateParams();
        // With no usage parameters there is nothing to edit, so no dialog opens.
        if (ZYUtils.isEmpty(params)) {
            return;
        }
        List<Integer> values = type.getValues();
        List<ZYMeteringChooseDialog.Item> items = new ArrayList<>();
        for (int i = 0; i < params.size(); i++) {
            ZYMedicineTypeVO.Suggest.TemplateParam param = params.get(i);
            items.add(new ZYMeteringChooseDialog.Item(param.getTitle(), param.getMin(), param.getMax(),
                    values != null && i < values.size() ? values.get(i) : param.getDefaultValue()));
        }
        new ZYMeteringChooseDialog.Builder(this).setItems(items).setOnClickListener(new ZYMeteringChooseDialog.OnMeteringClickListener() {
            @Override
            public void onMeteringClick(List<Integer> results) {
                // The dialog's results replace the usage values as a whole.
                mPrescription.setUsageValues(results);
                refresh();
            }
        }).show();
    }

    @Override
    public void onChooseMedicineTime() {
        ZYMedicineTypeVM type = mPrescription.getMedicineTypeVM();
        final List<String> times = type == null ? null : type.getTakeTimes();
        choose(R.string.zy_take_time, times, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPrescription.setTakeTime(times.get(which));
            }
        });
    }

    @Override
    public void onChooseTakeWay() {
        ZYMedicineTypeVM type = mPrescription.getMedicineTypeVM();
        final List<String> ways = type == null ? null : type.getTakeWays();
        choose(R.string.zy_take_way, ways, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPrescription.setTakeWay(ways.get(which));
            }
        });
    }

    @Override
    public void onChooseTaboos() {
        // The taboo screen is given the current medicine type id, and its result comes back under
        // REQ_TABOOS.
        startActivityForResult(ZYTabooActivity.newIntent(this, mPrescription.getMedicineTypeId()), REQ_TABOOS);
    }

    @Override
    public void onUsageClick(int index) {
        mPrescription.setUsageChecked(index);
        refresh();
    }

    /**
     * The pharmacy's own page (its service terms).
     */
    @Override
    public void onUserProtocol() {
        ZYMedicineStoreVO store = ZYStore.getStore();
        // When no store is chosen, no page opens.
        if (store != null) {
            ZYStore.openWeb(this, store.getUrl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one with no data changes nothing and skips the refresh.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_MEDICINES) {
            // A missing extra gives null, which is passed on to the view model as it is.
            List<ZYMedicine> medicines = data.getParcelableArrayListExtra(ZYMedicineEditActivity.EXTRA_MEDICINES);
            mPrescription.setMedicines(medicines);
        } else if (requestCode == REQ_TABOOS) {
            List<ZYMedicineTypeVO.Taboo> taboos = ZYTabooActivity.getTaboos(data);
            for (int i = 0; taboos != null && i < taboos.size(); i++) {
                if (!ZYUtils.isEmpty(taboos.get(i).getValues())) {
                    // Each group's values are joined with a full-width comma, and a comma is put
                    // in front of the group unless the taboo is still empty. For example, an empty
                    // taboo with groups [a, b] and [c] becomes "a，b" and then "a，b，c".
                    String taboo = TextUtils.join("，", taboos.get(i).getValues());
                    mPrescription.appendTaboo(TextUtils.isEmpty(mPrescription.getTaboo()) ? taboo : "，" + taboo);
                }
            }
        }
        refresh();
    }

    /**
     * Sends the prescription to the patient; a pharmacy that answers other prices puts them in
     * place.
     */
    @Override
    public void onRecommend() {
        // Any non-empty text from checkMethodSupport blocks sending, and the fixed message is
        // shown instead of that text.
        if (!TextUtils.isEmpty(mPrescription.checkMethodSupport())) {
            showToastMessage(R.string.zy_grain_unsupport_making_method);
            return;
        }
        ZYMedicineTypeVM type = mPrescription.getMedicineTypeVM();
        ZYPostPrescription post = new ZYPostPrescription();
        post.setStoreId(ZYStore.getStoreId());
        post.setPatientId(ZYStore.getPatientId());
        post.setMedicineType(mPrescription.getMedicineType());
        // The usage id and text are sent only when the type has a usage.
        if (type != null && type.getUsage() != null) {
            post.setUsageId(type.getUsage().getId());
            post.setUseSuggest(type.getUsageString());
        }
        post.setUseParams(mPrescription.getUsageValues());
        post.setUnitPriceInFen(mPrescription.getUsagePriceInFen());
        post.setDiagnosis(mPrescription.getDiagnosis());
        post.setTaboo(mPrescription.getTaboo());
        // toPost never returns null, so goods and additives are sent as empty lists when none are
        // set.
        post.setGoods(toPost(mPrescription.getMedicines()));
        post.setAdditives(toPost(mPrescription.getAdditives()));
        post.setConsultFeeInFen(mPrescription.getConsultFeeInFen());
        post.setHideSpec(mPrescription.isHideSpec());
        post.setProdMethod(mPrescription.getProdMethodId());
        mService.submit(post).enqueue(new ZYRequestCallback<ZYViewer, ZYCommonResponse<ZYRecommendData>>(this) {
            @Override
            public void onResponse(ZYCommonResponse<ZYRecommendData> response) {
                ZYRecommendData data = response.getData();
                if (response.isSuccess()) {
                    // The prescription is cleared before finish so that the onPause that follows
                    // deletes the draft instead of saving it.
                    mPrescription = null;
                    showToastMessage(R.string.zy_recommend_success);
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // On failure, any prices the server returns are applied and shown before the error
                // toast, and the draft stays for another try.
                if (data != null) {
                    mPrescription.updateMedicinesPrice(data.getPrices());
                    mPrescription.updateAdditivePrice(data.getAdditivesPrices());
                    refresh();
                }
                showToastMessage(response.getErrMessage());
            }
        });
    }

    private static List<ZYPostPrescription.PostMedicine> toPost(@Nullable List<ZYMedicine> medicines) {
        // A null input gives an empty list. Each medicine is wrapped in its own PostMedicine, in
        // the same order.
        List<ZYPostPrescription.PostMedicine> posts = new ArrayList<>();
        for (int i = 0; medicines != null && i < medicines.size(); i++) {
            posts.add(new ZYPostPrescription.PostMedicine(medicines.get(i)));
        }
        return posts;
    }
}
