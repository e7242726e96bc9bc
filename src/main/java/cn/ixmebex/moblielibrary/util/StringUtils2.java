/*
 * Null and emptiness checks: isBlank and isNotBlank treat whitespace-only text and the literal
 * "null" as blank, while isEmpty and its two inverses check strings by trimmed content and lists
 * by size.
 */
package cn.ixmebex.moblielibrary.util;

import java.util.List;

public class StringUtils2 {

  public static Boolean  isBlank(String str){
	// For example, "  " and "null" return true, while " a " returns false.
	if (null == str || 0 == str.length() || 0 == str.trim().length() || str.equals("null") || str.equals("")) {
	    return true;
	}
	return false;
  }
  
  public static Boolean isNotBlank(String str){
	if (null == str || 0 == str.length() || 0 == str.trim().length() || str.equals("null") || str.equals("")) {
	    return false;
	}
	return true;
  }


	/**
	 * 判断是否为空
	 * @return true:为空
	 */
	public static boolean isEmpty(Object object){
		// Objects other than List or String, such as an empty Map, count as non-empty, and unlike
		// isBlank the text "null" is non-empty here.
		if(object==null)
		{
			return true;
		}
		else if(object instanceof List)
		{
			if(((List)object).size()!=0)
			{
				return false;
			}
			else
			{
				return true;
			}

		}
		else if(object instanceof String)
		{
			if(((String) object).trim().equals(""))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		return false;
	}

	/**
	 * 判断是否非空
	 * @return  true 非空
	 */
	public static Boolean isNotEmpty(Object object)
	{
		return !isEmpty(object);
	}

	/**
	 * 判断是否有效 (非空)
	 */
	public static boolean isValid(Object object)
	{
		return !isEmpty(object);
	}
}
