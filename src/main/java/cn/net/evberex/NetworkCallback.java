/*
 * Receives a Network object together with a card number string.
 */
package cn.net.evberex;

import android.net.Network;

public interface NetworkCallback {
    void onNetworkResult(Network network, String cardNum);
}
