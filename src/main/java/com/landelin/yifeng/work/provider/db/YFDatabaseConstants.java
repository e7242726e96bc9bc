/*
 * Declares no fields or methods; the class body is empty.
 */
package com.landelin.yifeng.work.provider.db;

public class YFDatabaseConstants {
}
