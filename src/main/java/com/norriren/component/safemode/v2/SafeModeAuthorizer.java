package com.norriren.component.safemode.v2;

/**
 * Whether this build may kill the app's other processes from the safe mode page. Its
 * implementation comes with the app's security grant; without one nothing is killed.
 */
public interface SafeModeAuthorizer {
    boolean isAuthorized();
}
