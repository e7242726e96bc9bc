package com.garronor.doctor.provider.core.base;

import com.garronor.doctor.provider.dal.dao.XDao;

/**
 * Id变种,允许多个列确定一个唯一Bean.
 * ID为多个列的Dao
 */
public interface KCFUnionDao<T, ID> extends XDao<T, ID> {

}
