/*
 * Stand-in for the UC game SDK (not available here): only the members the UC channel calls.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}
