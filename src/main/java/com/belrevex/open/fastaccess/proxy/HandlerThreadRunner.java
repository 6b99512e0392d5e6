/*
 * Empty type handed to setGLRunner, which the base class ignores.
 */
package com.belrevex.open.fastaccess.proxy;

public interface HandlerThreadRunner {
}
