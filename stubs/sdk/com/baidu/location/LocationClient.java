package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client (a device service): it locates nothing; the app only stops it.
 */
public class LocationClient {
	public void stop() {
	}
}
