/*
 * Serializable child item whose getType lets GroupListAdapter choose each child row's view type.
 */
package com.landelin.hippo.ui.controls.select;

import java.io.Serializable;

public interface ChildOption extends Serializable{
    public int getType();
}
