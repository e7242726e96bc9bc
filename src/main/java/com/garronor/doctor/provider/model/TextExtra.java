/*
 * Serializable holder for a keyword list; no setter is declared, so the list stays null unless
 * deserialization fills it.
 */
package com.garronor.doctor.provider.model;

import com.garronor.doctor.provider.dal.pojo.KeyWord;

import java.io.Serializable;
import java.util.List;

/**
 * Text额外信息
 */
public class TextExtra implements Serializable {

	
	private List<KeyWord> keywords;

	public List<KeyWord> getKeyWords() {
		return keywords;
	}
}
