/*
 * A named subclass keeps ArrayList<SettlementAccount> in its generic superclass, where reflection
 * can read it despite erasure.
 */
package com.landelin.wrapper.ws.field;

import com.garronor.doctor.provider.dal.pojo.SettlementAccount;
import com.landelin.wrapper.ws.XRResults;

import java.util.ArrayList;

public class XRSettlementAccountsField extends XRResults<ArrayList<SettlementAccount>> {



}
