// Stand-in for CallBackFunction (com.github.lzyzsd:jsbridge, not served): the answer to one call
// from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
