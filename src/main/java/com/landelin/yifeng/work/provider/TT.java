/*
 * Generic subclass of Gson's TypeToken that declares no members of its own.
 */
package com.landelin.yifeng.work.provider;

import com.google.gson.reflect.TypeToken;

public class TT<T> extends TypeToken<T>{
}
