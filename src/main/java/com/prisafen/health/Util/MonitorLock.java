/*
 * Non-reentrant mutual-exclusion lock: acquire blocks until the flag clears, release clears it and
 * wakes waiters.
 */
package com.prisafen.health.Util;

public class MonitorLock {

	private boolean locked = false;

	public synchronized void acquire() {
		while(locked){
			try{
				wait();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		locked = true;
	}

	public synchronized void release() {
		locked = false;
		notifyAll();
	}
}
