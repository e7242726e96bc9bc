/*
 * Declares a public class with no fields or methods.
 */
package com.landelin.yifeng.work.provider;

public class YFICDProvider {

}
