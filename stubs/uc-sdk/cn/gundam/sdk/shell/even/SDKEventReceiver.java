/*
 * Stand-in for the UC game SDK (not available here): only the members the UC channel calls.
 */
package cn.gundam.sdk.shell.even;

/**
 * Receives the SDK's results through its methods annotated with {@link Subscribe}.
 */
public abstract class SDKEventReceiver {
}
