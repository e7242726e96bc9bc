/*
 * Empty subclass that fixes XRResults' type argument to a string list.
 */
package com.landelin.wrapper.ws.field;

import com.landelin.wrapper.ws.XRResults;

import java.util.ArrayList;

public class XRQuicklyReplyField extends XRResults<ArrayList<String>> {


}
