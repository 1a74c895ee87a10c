/*
 * Waits one second on its own thread, then calls shareText(1) on the DCGotham instance, even if
 * interrupted.
 */
package com.drateno.TowerBloxxNY;

final class AreaShareThread extends Thread{
	
	private Area area;
	
	AreaShareThread(Area area){
		super();
		this.area = area;
	}
	
	@Override
	public final void run() {
		try {
			sleep(1000);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		((DCGotham)(DCGotham.getInstance())).shareText( 1 );
	}
}
