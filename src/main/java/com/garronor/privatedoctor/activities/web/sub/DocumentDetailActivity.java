/*
 * Shows one patient education document in a web page, with its author, a collect box and a send
 * button, and passes user actions to a DocumentPresenter. The document arrives as a serialized
 * intent extra and is required. createContentView builds the screen and starts two presenter
 * requests, one for the document and one for its author. The viewer callbacks below then refresh
 * the collect box, the author line and mDocument. fromBundle and fromIntent build the intent. They
 * copy the caller's extras so that the patient, friend or group targets reach hasTarget and send.
 */
package com.garronor.privatedoctor.activities.web.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonFragment;
import com.garronor.privatedoctor.activities.web.WebFragment;

/**
 * A document (patient education article): its page, its author, a collect box and, when the
 * caller gave a patient, friend or group (see {@link WebFragment.Builder}), a button that sends
 * the document there.
 */
public class DocumentDetailActivity extends WebActivity<DocumentPresenter> implements DocumentViewer {

    /**
     * Intent key for the serialized DocumentVO. fromBundle writes it and onParseIntent reads it.
     */
    private static final String EXTRA_DOCUMENT = "document";

    private Transmitable mTransmitable;
    private DocumentVO mDocument;
    private CheckBox mChkCollect;
    private TextView mTvAuthor;

    @Override
    protected DocumentPresenter newPresenter() {
        return new DocumentPresenter(this);
    }

    @Override
    protected boolean onParseIntent() {
        // A missing document makes parsing fail at once, and super.onParseIntent is then not
        // called at all.
        mDocument = (DocumentVO) getIntent().getSerializableExtra(EXTRA_DOCUMENT);
        return mDocument != null && super.onParseIntent();
    }

    @Override
    protected void createContentView(Bundle arguments) {
        setContentView(R.layout.web_document_detail);
        Fragment fragment = WebCommonFragment.newInstance(this, arguments);
        // The fragment must also implement Transmitable, or this cast throws ClassCastException.
        mTransmitable = (Transmitable) fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, WebCommonFragment.class.getName()).commit();
        mTvAuthor = (TextView) findViewById(R.id.tv_document_author);
        mChkCollect = (CheckBox) findViewById(R.id.chk_collect);
        mChkCollect.setOnClickListener(this);
        View send = findViewById(R.id.btn_send);
        // The button is shown only when hasTarget is true. hasTarget checks the same five extras
        // that send() branches on, so a visible button always has somewhere to send.
        send.setVisibility(hasTarget() ? View.VISIBLE : View.GONE);
        send.setOnClickListener(this);
        setTitle(mDocument.getTitle());
        getPresenter().loadDocument(mDocument, false);
        getPresenter().queryDoctor(mDocument);
    }

    private boolean hasTarget() {
        Intent intent = getIntent();
        // A target is a positive single id or any non-null id array. An empty array still counts
        // as a target.
        return mPatientId > 0 || intent.getLongArrayExtra(WebFragment.ExtraKey.PATIENT_IDS.name()) != null
                || intent.getLongExtra(WebFragment.ExtraKey.FRIEND_ID.name(), INVALID_ID) > 0
                || intent.getLongArrayExtra(WebFragment.ExtraKey.FRIEND_IDS.name()) != null
                || intent.getLongExtra(WebFragment.ExtraKey.GROUP_ID.name(), INVALID_ID) > 0;
    }

    private void send() {
        Intent intent = getIntent();
        long[] patientIds = intent.getLongArrayExtra(WebFragment.ExtraKey.PATIENT_IDS.name());
        long[] friendIds = intent.getLongArrayExtra(WebFragment.ExtraKey.FRIEND_IDS.name());
        long friendId = intent.getLongExtra(WebFragment.ExtraKey.FRIEND_ID.name(), INVALID_ID);
        long groupId = intent.getLongExtra(WebFragment.ExtraKey.GROUP_ID.name(), INVALID_ID);
        // Targets are tried in a fixed order: patients, then friends, then group. Within each
        // kind, an id array wins over a single id. Example: PATIENT_IDS is absent and mPatientId
        // is 12, so the presenter gets new long[]{12}.
        if (mPatientId > 0 || patientIds != null) {
            getPresenter().sendToPatients(mDocument, patientIds != null ? patientIds : new long[]{mPatientId}, mDeptId, 0);
        } else if (friendId > 0 || friendIds != null) {
            getPresenter().sendToFriends(mDocument, friendIds != null ? friendIds : new long[]{friendId});
        } else if (groupId > 0) {
            getPresenter().sendToGroup(mDocument, groupId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            send();
        } else if (v.getId() == R.id.chk_collect) {
            // CompoundButton toggles its checked state before it calls the click listener, so this
            // passes the state the user just asked for.
            getPresenter().collectDocument(mDocument, mChkCollect.isChecked(), false);
        } else {
            super.onClick(v);
        }
    }

    @Nullable
    @Override
    protected Transmitable getTransmitable() {
        return mTransmitable;
    }

    @Override
    public void onDocumentLoad(DocumentVO document) {
        // A null result is ignored and the document already held is kept. A null or zero collected
        // count leaves the box unchecked.
        if (document != null) {
            mDocument = document;
            mChkCollect.setChecked(document.getCollected() != null && document.getCollected() > 0);
        }
    }

    @Override
    public void onSendFinished(boolean result) {
        showToastMessage(result ? R.string.document_send_success : R.string.common_failure_tips);
        // Only a successful send closes the screen with RESULT_OK. After a failure the user sees a
        // toast and can tap send again.
        if (result) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCollectionResult(boolean result) {
        // This overwrites the box with the server's answer, which undoes the local toggle when
        // collecting failed.
        mChkCollect.setChecked(result);
    }

    @Override
    public void onCollectionSuccess(DocumentVO vo, boolean isShowDialog) {
        // The collected document replaces the one held, so later sends and collects use it.
        mDocument = vo;
        mChkCollect.setChecked(true);
    }

    @Override
    public void onCollectionFailed() {
        mChkCollect.setChecked(false);
    }

    @Override
    public void onDoctorInfo(DoctorContact doctor) {
        // Without doctor info, the author line falls back to the creator name stored on the
        // document.
        mTvAuthor.setText(doctor != null ? doctor.getName() : mDocument.getCreatorName());
    }

    public static WebActivity.Builder fromIntent(Context context, Intent parentIntent, DocumentVO document) {
        // A null parent intent means no extras are copied, so the send button stays hidden unless
        // extras are added later.
        return fromBundle(context, parentIntent == null ? null : parentIntent.getExtras(), document);
    }

    public static WebActivity.Builder fromBundle(Context context, Bundle arguments, DocumentVO document) {
        WebActivity.Builder builder = new WebActivity.Builder(context, DocumentDetailActivity.class);
        if (arguments != null) {
            // The copied extras are added before the document, so a "document" key in them is
            // overwritten by the one given here.
            builder.build().putExtras(arguments);
        }
        builder.build().putExtra(EXTRA_DOCUMENT, document);
        // The document must not be null, because its link and title are read here.
        return builder.setUrl(document.getLink()).setTitle(document.getTitle());
    }
}
