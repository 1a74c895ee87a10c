/*
 * When started, calls showYodo1GMG on the DCGotham instance from this separate thread.
 */
package com.drateno.TowerBloxxNY;

final class MenusMoreGamesThread extends Thread{
	
	private IPhoneMainMenus menus;
	
	MenusMoreGamesThread(IPhoneMainMenus menus){
		super();
		this.menus = menus;
	}
	
	@Override
	public final void run() {
		((DCGotham)(DCGotham.getInstance())).showYodo1GMG();
	}
}
