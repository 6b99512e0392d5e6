/*
 * Stand-in for the UC game SDK (not available here): only the members the UC channel calls.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
