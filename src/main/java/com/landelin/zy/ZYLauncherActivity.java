/*
 * Entry screen of the module, which prepares ZYStore before any other screen of the module runs.
 * It sets ZYStore up with the application as its ZYConfig and works out the patient id from the
 * intent's link or extra. It then asks for the config, sending the version already held. A
 * successful answer is saved to preferences and ZYStore's cached copy is reset. Whatever the
 * outcome, the store list is rebuilt from ZYStore, and tapping a store records its id and moves on
 * to ZYMainActivity.
 */
package com.landelin.zy;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.zy.databinding.ZyActivityLauncherBinding;
import com.landelin.zy.databinding.ZyLayoutStoreBinding;
import com.landelin.zy.http.ZYCommonResponse;
import com.landelin.zy.http.ZYRequestCallback;
import com.landelin.zy.http.data.ZYConfigData;
import com.landelin.zy.http.data.ZYConfigData5700;
import com.landelin.zy.http.service.ZYService;
import com.landelin.zy.model.vo.ZYMedicineStoreVO;
import com.landelin.zy.utils.ZYPreferences;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's start: sets the module up with the host app (the application is its {@link ZYConfig}),
 * takes the patient of the intent (extra or link "patientId"), loads the config (the pharmacies and
 * their medicine types) and lists the pharmacies; the one chosen opens its prescription screen.
 */
public class ZYLauncherActivity extends ZYBaseActivity {

    /**
     * The same name is used as the intent extra key and as the link's query parameter.
     */
    public static final String EXTRA_PATIENT_ID = "patientId";

    private ZyActivityLauncherBinding mBinding;
    /**
     * The adapter reads this list directly, so showStores must notify the adapter after changing
     * it.
     */
    private final List<ZYMedicineStoreVO> mStores = new ArrayList<>();

    public static Intent newIntent(Context context, long patientId) {
        return new Intent(context, ZYLauncherActivity.class).putExtra(EXTRA_PATIENT_ID, patientId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because every later ZYStore call depends on it. The application
        // has to implement ZYConfig, or this cast throws ClassCastException.
        ZYStore.init(this, (ZYConfig) getApplication());
        Uri link = getIntent().getData();
        String patientId = link == null ? null : link.getQueryParameter(EXTRA_PATIENT_ID);
        long id = getIntent().getLongExtra(EXTRA_PATIENT_ID, -1);
        // The link's value wins when it parses. With ?patientId=42 the id is 42. With
        // ?patientId=x, or with no link, the id falls back to the long extra, or to -1 when there
        // is no extra either.
        if (patientId != null) {
            try {
                id = Long.parseLong(patientId);
            } catch (NumberFormatException ignored) {
            }
        }
        ZYStore.setPatientId(id);
        mBinding = DataBindingUtil.setContentView(this, R.layout.zy_activity_launcher);
        setTitle(R.string.zy_choose_store);
        mBinding.zyRvStores.setLayoutManager(new LinearLayoutManager(this));
        mBinding.zyRvStores.setAdapter(new StoreAdapter());

        // The config version already held, or null when none is held, is sent with the config
        // request.
        ZYConfigData held = ZYStore.getConfigData();
        ZYStore.createService(ZYService.class).config5700(held == null ? null : held.getVersion())
                .enqueue(new ZYRequestCallback<ZYViewer, ZYCommonResponse<ZYConfigData5700>>(this) {
                    @Override
                    public void onResponse(ZYCommonResponse<ZYConfigData5700> response) {
                        // Only a successful answer with data replaces the saved config.
                        // resetConfigData then runs so that ZYStore stops serving its old copy.
                        if (response.isSuccess() && response.getData() != null) {
                            ZYConfigData config = new ZYConfigData();
                            config.set(response.getData());
                            ZYPreferences.CONFIG.set(config);
                            ZYStore.resetConfigData();
                        }
                        // The stores are listed whether the request succeeds or fails, using
                        // whatever config is held, so the screen moves off its first view either
                        // way.
                        showStores();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        showStores();
                    }
                });
    }

    private void showStores() {
        // The list is rebuilt from ZYStore each time. When ZYStore has no stores, a toast is shown
        // and the list stays empty.
        mStores.clear();
        if (!ZYUtils.isEmpty(ZYStore.getStores())) {
            mStores.addAll(ZYStore.getStores());
        } else {
            showToastMessage(R.string.zy_store_empty);
        }
        mBinding.zyRvStores.getAdapter().notifyDataSetChanged();
        // This switches zyVsLauncher to its second child once the data is ready.
        mBinding.zyVsLauncher.setDisplayedChild(1);
    }

    private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZyLayoutStoreBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.zy_layout_store, parent, false);
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ZYMedicineStoreVO store = mStores.get(position);
            ZyLayoutStoreBinding binding = DataBindingUtil.getBinding(holder.itemView);
            binding.setStore(store);
            // Binding runs now rather than on the next frame, so the row shows this store before
            // it is measured and drawn.
            binding.executePendingBindings();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store id is set in ZYStore before ZYMainActivity starts, because that
                    // screen reads the store from there. finish removes the launcher from the back
                    // stack.
                    ZYStore.setStoreId(store.getId());
                    startActivity(new Intent(ZYLauncherActivity.this, ZYMainActivity.class));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mStores.size();
        }
    }
}
