/*
 * Exposes an item's avatar address through a single getter.
 */
package com.garronor.privatedoctor.activities.common.selection.patient.view;

public interface IAvatarSearchable {
    /**
     * @return 头像地址
     */
    String getAvatar();
}
