/*
 * Sleeps one second on its own thread, then calls shareText(1) on the DCGotham instance; an
 * interrupt ends the wait early and the call still runs.
 */
package com.drateno.TowerBloxxNY;

final class GameEngineShareThread extends Thread{
		
		private GameEngine engine;
		
		GameEngineShareThread(GameEngine gameEngine){
			super();
			this.engine = gameEngine;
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
