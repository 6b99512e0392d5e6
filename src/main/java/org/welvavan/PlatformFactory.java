/*
 * Lazily builds one PlatformBelreVex on first call, then returns that instance.
 */
package org.welvavan;

public class PlatformFactory {
	private static PlatformInterface platformObj = null;
	public static PlatformInterface getPlatform(){
		if(platformObj == null){
			platformObj = new PlatformBelreVex();
		}
		
		return platformObj;
	}
}
