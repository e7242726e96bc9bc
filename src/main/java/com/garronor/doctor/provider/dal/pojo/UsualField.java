/*
 * A field row whose option objects are built from the string list optionStrs, each tagged with
 * this field's id.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BaseUsualField;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class UsualField extends BaseUsualField<UsualOption> implements Serializable{

	public UsualField(){}
	
	public UsualField(BaseUsualField baseUsualField) {
		super(baseUsualField);
	}

	/**
	 * Rebuilds the list from optionStrs on every call, so calling it twice does not add the same
	 * options again.
	 */
	@Override
	public List<UsualOption> getUsualOptions() {
		// With no option strings, the current list, or a new empty one, is returned, so the result
		// is never null.
		if(usualOptions == null){
			usualOptions = new ArrayList<UsualOption>();
		}
		if(!ValueUtils.isEmpty(optionStrs)){
			// A new list is assigned rather than the old one cleared, so lists handed out earlier
			// stay as they were.
			usualOptions = new ArrayList<UsualOption>();
			for(String str : optionStrs){
				UsualOption usualOption = new UsualOption();
				usualOption.setContent(str);
				usualOption.setUsualFieldId(this.id);
				usualOptions.add(usualOption);
			}
		}
		return usualOptions;
	}
}
