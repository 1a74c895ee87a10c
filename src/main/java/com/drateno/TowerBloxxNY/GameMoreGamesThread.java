/*
 * When started, calls showYodo1GMG on the DCGotham instance from this new thread.
 */
package com.drateno.TowerBloxxNY;

final class GameMoreGamesThread extends Thread{
		
		private Game game;
		
		GameMoreGamesThread(Game game){
			super();
			this.game = game;
		}
		
		@Override
		public final void run() {
			((DCGotham)(DCGotham.getInstance())).showYodo1GMG();
		}
}
