/*
 * Fetches and opens red packets through HongbaoService for a HongbaoViewer, and mirrors each
 * packet's status into a local HongbaoStatus table. Each request pairs a background handler, which
 * writes the status through updateHongbaoMessage, with a UI handler that passes the packet to
 * onGetHongbaoInfo or shows the server message. Opening differs from checking in two ways: it
 * forces status 1 onto the returned packet, and it reports any failure, server or transport,
 * through onOpenFail.
 */
package com.garronor.privatedoctor.activities.hongbao;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.HongbaoStatusDao;
import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.HongbaoService;

import java.sql.SQLException;

class HongbaoPresenter extends Presenter<HongbaoViewer> {

    public HongbaoPresenter(HongbaoViewer viewer) {
        super(viewer);
    }

    public void checkHongbao(final long hongbaoId){
        enqueue(XRWrapper.createService(HongbaoService.class).getHongbaoInfo(hongbaoId), new RequestCallback<HongbaoViewer, XRCommonResponse<MessageHongbao>>(getViewer()) {
            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponseBackground(XRCommonResponse<MessageHongbao> response) {
                // Only successful responses are stored, with the status exactly as the server sent
                // it.
                if (response.isSuccess()) {
                    updateHongbaoMessage(response.getData(), hongbaoId);
                }
            }

            @Override
            public void onResponse(XRCommonResponse<MessageHongbao> response) {
                if (response.isSuccess()) {
                    MessageHongbao message = response.getData();
                    getViewer().onGetHongbaoInfo(message);
                }else {
                    // A failed check only shows the message; the viewer keeps whatever it already
                    // displayed.
                    getViewer().showToastMessage(response.getMsg());
                }
            }



        });
    }

    public void openHongbao(final long hongbaoId) {
        enqueue(XRWrapper.createService(HongbaoService.class).openHongbao(hongbaoId), new RequestCallback<HongbaoViewer, XRCommonResponse<MessageHongbao>>(getViewer()) {
            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponseBackground(XRCommonResponse<MessageHongbao> response) {
                if (response.isSuccess()) {
                    MessageHongbao message = response.getData();
                    // The open response's status is overwritten with 1 here for the stored row,
                    // and again in onResponse for the displayed packet, so both record the packet
                    // as opened.
                    message.setStatus(1);
                    updateHongbaoMessage(message, hongbaoId);
                }
            }

            @Override
            public void onResponse(XRCommonResponse<MessageHongbao> response) {
                if (response.isSuccess()) {
                    MessageHongbao message = response.getData();

                    message.setStatus(1);
                    getViewer().onGetHongbaoInfo(message);
                } else {
                    getViewer().showToastMessage(response.getMsg());
                    // Resets the viewer's image after the message so the open can be retried.
                    getViewer().onOpenFail();
                }
            }


            @Override
            public void onFailure(Throwable t) {
                // Transport errors keep the base handling and also reset the image, matching the
                // server-failure branch.
                super.onFailure(t);
                getViewer().onOpenFail();
            }
        });
    }

    private void updateHongbaoMessage(MessageHongbao message, long hongbaoId) {
        // A response with no data writes nothing.
        if (message != null) {
            try {
                HongbaoStatusDao dao = (HongbaoStatusDao) DatabaseHelper.getXDao(DaoAlias.HONGBAO_STATUS);
                // Looks up an existing row by packet id and creates one if it is missing, so
                // createOrUpdate keeps one row per id holding the latest status.
                HongbaoStatus status = dao.queryForId(hongbaoId);
                if (status == null) {
                    status = new HongbaoStatus(hongbaoId);
                }
                status.setStatus(message.getStatus());
                dao.createOrUpdate(status);
            } catch (SQLException e) {
                // Database errors are printed and swallowed; the UI path is unaffected.
                e.printStackTrace();
            }
        }
    }
}
