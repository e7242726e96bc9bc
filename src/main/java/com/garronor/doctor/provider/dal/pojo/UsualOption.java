/*
 * An ORMLite row type that adds nothing to BaseUsualOption; its copy constructor passes the base
 * option straight to the parent.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BaseUsualOption;

import java.io.Serializable;

@DatabaseTable
public class UsualOption extends BaseUsualOption implements Serializable{

	public UsualOption(){
		
	}
	
	public UsualOption(BaseUsualOption baseUsualOption){
		super(baseUsualOption);
	}
}
