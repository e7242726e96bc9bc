/*
 * Constants for the ORMLite-backed database: a name prefix and the current schema version.
 */
package com.garronor.doctor.provider.dal;

public interface DatabaseFactory {

    public static final String DB_PREFIX = "privdoc";

    public static final int DB_V_5_12 = 6010;

    /**
     * The current version is the single named version, so upgrades are measured against DB_V_5_12.
     */
    public static final int DATABASE_CURRENT_VERSION = DB_V_5_12;
}
