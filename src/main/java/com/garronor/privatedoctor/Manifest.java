/*
 * Keeps permission and provider name strings as constants in a nested permission class, so code
 * refers to them by field instead of repeating the literals.
 */
package com.garronor.privatedoctor;

public final class Manifest {
  public static final class permission {
    /** Permission required to receive MiPush messages.  */
    public static final String MIPUSH_RECEIVE = "com.garronor.privatedoctor.permission.MIPUSH_RECEIVE";
    /**
     * This and provider use the com.garronor.doctor prefix, unlike MIPUSH_RECEIVE.
     */
    public static final String contentProvider="com.garronor.doctor.contentProvider";
    public static final String provider="com.garronor.doctor.provider";
  }
}
