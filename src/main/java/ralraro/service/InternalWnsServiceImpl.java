/*
 * Builds a transfer request that also carries a user id and an extra buffer, then hands it to the
 * inherited send. The caller's callback is wrapped so that it receives only the reply. The shorter
 * overload without a uid always throws, so callers must use the uid form.
 */
package ralraro.service;

import com.tencent.wns.client.inte.IWnsCallback;
import com.tencent.wns.client.inte.InternalWnsService;
import com.tencent.wns.ipc.callback.TransferCallback;
import com.tencent.wns.ipc.data.TransferArgs;
import com.tencent.wns.ipc.data.TransferResult;

/**
 * <p/>
 * the service of the wns
 */
public class InternalWnsServiceImpl extends WnsServiceImpl implements InternalWnsService {

    public InternalWnsServiceImpl() {
    }

    @Override
    public int sendRequest(final String uid, String cmd, int timeout_ms, byte[] buff, byte[] extBuff,
            final IWnsCallback.WnsTransferCallback callback) {
        TransferArgs request = new TransferArgs();
        request.setUid(uid);
        request.setCommand(cmd);
        request.setTimeout(timeout_ms);
        request.setBusiBuff(buff);
        request.setExtraBuff(extBuff);

        // The adapter drops the echoed request and forwards only the reply. A null callback makes
        // send receive a null listener, and the method returns whatever send returns.
        return send(request, callback != null ? new TransferCallback() {
            @Override
            public void onTransferFinished(TransferArgs request, TransferResult reply) {
                callback.onTransferFinished(reply);
            }
        } : null);
    }

    @Override
    public int sendRequest(String s, int i, byte[] bytes, IWnsCallback.WnsTransferCallback wnsTransferCallback) {
        // Throws on every call, whatever the arguments, so this overload never reaches send.
        throw new UnsupportedOperationException("please use sendRequest(String uid, String cmd, int timeout_ms, byte[] buff, WnsTransferCallback callback) instead");
    }
}
