/*
 * Empty result type of getServerList(context, type); the base class returns null for it.
 */
package com.belrevex.open.fastaccess.channel;

public class ServerInfos {
}
