/*
 * Unchecked exception for a local database used in an invalid state; the no-argument form carries
 * a fixed message telling callers to save login data before initialising the database.
 */
package com.garronor.doctor.provider.dal.exception;

/**
 * 数据库状态异常.
 */

public class IllegalDatabaseStateException extends IllegalStateException {

    public IllegalDatabaseStateException() {
        super("Initial database before login information stored in SharedPreference, please call AppPreference.saveLoginDoctorPreference first.");
    }

    public IllegalDatabaseStateException(String s) {
        super(s);
    }

    public IllegalDatabaseStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalDatabaseStateException(Throwable cause) {
        super(cause);
    }
}
