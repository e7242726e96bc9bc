/*
 * Gives UploadItem rows the generic XDao operations, keyed by String ids rather than numbers.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.UploadItem;

public interface UploadItemDao extends XDao<UploadItem, String> {
}
