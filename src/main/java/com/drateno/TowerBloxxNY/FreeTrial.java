/*
 * Runs the free-trial gate: the constructor reads toolkit properties for a link, a time limit and
 * a launch limit, and counts this launch in the "pc" record. The field menuIndex picks which of
 * three menus (intro, expired, after payment) is shown. The constructor, endDemo, updateTimer and
 * setState move that index. logicUpdate builds the menus lazily through initMenus, passes input to
 * the current menu and turns its chosen command into a result code. A nonzero result tears down
 * the menus and soft keys so the next call rebuilds them. When the link property is absent,
 * drawing, input and menus are all skipped.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class FreeTrial implements ILicenseManager, Runnable {
	private boolean closed;
	/**
	 * Single shared instance, created on the first getLicenseManager call.
	 */
	private static ILicenseManager licenseManager;
	// 0: intro
	// 1: after expired
	// 2: after payment
	private int menuIndex = 0;
	private IMenu[] menus;
	private IMenu currentMenu;
	private boolean hasLink;
	private String link;
	/**
	 * Limit in milliseconds; it stays 0 when property 11 is absent, which turns off the check in
	 * updateTimer.
	 */
	private int trialTimeLimit;
	private boolean timerRunning;
	/**
	 * Milliseconds that have passed while the timer runs; it is never cleared, so a paused and
	 * resumed trial carries on from its earlier total.
	 */
	private int elapsedTime;
	/**
	 * Stays 0 when property 12 is absent or zero; then no launches are counted and initMenus
	 * leaves out the remaining-launches line.
	 */
	private int maxLaunches;
	private int launchCount;
	private boolean linkAvailable;
	
	public FreeTrial() {
		link = Toolkit.getToolkitProperty(10);
		hasLink = (link != null);
		// A link whose value is "nolink" still shows the menus, but without the website soft key
		// 24.
		linkAvailable = !"nolink".equals(link);

		String timeLimitStr = Toolkit.getToolkitProperty(11);
		if(timeLimitStr != null){
			trialTimeLimit = Integer.parseInt(timeLimitStr) * 1000; //to ms
		}
		String launchCountStr = Toolkit.getToolkitProperty(12);
		if(launchCountStr != null) {
			maxLaunches = Integer.parseInt(launchCountStr);
			if(maxLaunches != 0) {
				// The count is kept in the first byte of record "pc", raised for this launch and
				// written back before it is compared.
				byte[] launchesBuffer = Toolkit.readRecord("pc");
				if(launchesBuffer != null) {
					launchCount = launchesBuffer[0];
				} else {
					launchesBuffer = new byte[1];
				}
				launchCount++;
				launchesBuffer[0] = (byte) launchCount;
				Toolkit.writeRecord("pc", launchesBuffer, 1);
				// Strictly greater, so the launch equal to the limit is still allowed: with a
				// limit of 3 and a stored count of 3, this launch becomes 4 and starts on the
				// expired menu.
				if(launchCount > maxLaunches) {
					menuIndex = 1;
				}
			}
		}
	}
	
	public static ILicenseManager getLicenseManager() {
		if (licenseManager == null) {
			licenseManager = new FreeTrial();
		}
		return licenseManager;
	}

	@Override
	public void doDraw(Graphics g) {
		if (hasLink) {
			if (currentMenu != null)
				currentMenu.doDraw(g, 0, 0);
		}
	}

	@Override
	public void endDemo() {
		menuIndex = 1;
		timerRunning = false;
		// Same expiry signal that updateTimer raises when the time runs out.
		DChocMIDlet.getInstance().appEventOccurred(5);
	}

	@Override
	public String getLicenseManagerMenuItemLabel(){
		if (!this.hasLink)
			return null;
		return Toolkit.getText(88);
	}
	
	@Override
	public int getLicenseManagerMenuItemPosition() {		
		return 0;
	}
	
	@Override
	public int getLicenseMode() {
		return hasLink ? 4 : 2;
	}

	@Override
	public void initMenus() {
		String introStr = Toolkit.getText(455);
		String daysLeft;
		if(maxLaunches > 0) {
			// Shows the launches left, counting the current one: a limit of 5 and a launch count
			// of 2 show 4.
			introStr += "\\n" + Toolkit.replaceParameters(Toolkit.getText(456), new String[] {"" + (maxLaunches - launchCount + 1)});
			if(launchCount > maxLaunches) daysLeft = Toolkit.getText(457);
			else daysLeft = Toolkit.getText(125);
		} else {
			daysLeft = Toolkit.getText(125);
		}

		String introStr2, pressKeyStr;
		if(linkAvailable){
			// Creates soft key 24, the website command that logicUpdate answers by opening the
			// link.
			Toolkit.createSoftKey(24, 458, null, 0);
			introStr2 = daysLeft + "\\n" + Toolkit.getText(459);
			pressKeyStr = Toolkit.getText(460);
		}else{
			pressKeyStr = Toolkit.getText(461);
			introStr2 = daysLeft + "\\n" + pressKeyStr;
		}

		menus = new IMenu[3];
		final String freeTrialStr = Toolkit.getText(462);
		// INTRO
		menus[0] = DChocMIDlet.getInstance().getNewMenuObject();
		menus[0].setScreen(1,2,0);
		menus[0].setTitleBar(freeTrialStr,null,1);
		menus[0].setItem(1,1, introStr, null, 0);
		menus[0].setSoftkey(1,0);
		menus[0].setSize(Toolkit.getScreenWidth(),Toolkit.getScreenHeight());
		// AFTER EXPIRED
		menus[1] = DChocMIDlet.getInstance().getNewMenuObject();
		menus[1].setScreen(1,2,0);
		menus[1].setTitleBar(freeTrialStr,null,1);
		menus[1].setItem(1,1, introStr2, null, 0);
		if(linkAvailable)
		{
			menus[1].setSoftkey(24,0);
		}
		menus[1].setSoftkey(6,1);
		menus[1].setSize(Toolkit.getScreenWidth(),Toolkit.getScreenHeight());
		// AFTER PAYMENT
		menus[2] = DChocMIDlet.getInstance().getNewMenuObject();
		menus[2].setScreen(1,2,0);
		menus[2].setTitleBar(freeTrialStr,null,1);
		menus[2].setItem(1,1, pressKeyStr , null, 0);
		if(linkAvailable)
		{
			menus[2].setSoftkey(24,0);
		}
		// Once the launches are used up, this menu offers command 6, which closes the app;
		// otherwise it offers 5, which resumes the trial.
		if(launchCount > maxLaunches) {
			menus[2].setSoftkey(6,1);
		} else {
			menus[2].setSoftkey(5,1);
		}

		menus[2].setSize(Toolkit.getScreenWidth(),Toolkit.getScreenHeight());
	}

	@Override
	public void keyEventOccurred(int key, int keyType) {
		if (hasLink == false)
			return;
		if (!closed && currentMenu != null) {
			currentMenu.keyEventOccurred(key, keyType);
		}
	}

	@Override
	public int logicUpdate(int time) {
		int result = 0;
		if (hasLink == false) {
			result = 2;
		} else {
			if (closed) {
				result = 0;
			} else {
				if (menus == null) {
					initMenus();
				}
				// A changed menuIndex, such as after an expiry, only swaps in and shows the new
				// menu here; its commands are handled from the next call on.
				if (currentMenu != null && currentMenu == menus[menuIndex]) {
					int[] cmd = currentMenu.logicUpdate(time);
					// A null command means nothing was chosen this frame.
					if (cmd == null) {
						result = 0;
					} else if (cmd[1] == 1){
						// start the trial
						timerRunning = true;
						result = 4;
					} else if (cmd[1] == 24) {
						// visit website
						DChocMIDlet.openBrowser(link);
						closed = true;
						result = 0;
					} else if (cmd[1] == 5) {
						// continue the trial
						timerRunning = true;
						result = 4;
					} else {
						// back to menu
						if (cmd[1] == 6) {
							closed = true;
						}
						result = 0;
					}
				} else {
					currentMenu = menus[menuIndex];
					currentMenu.setVisible();
				}
				// A nonzero result means play starts. The menus and soft keys are dropped and the
				// index goes back to intro, so a later setState or expiry rebuilds them through
				// initMenus.
				if (result != 0) {
					menuIndex = 0;
					Toolkit.removeAllSoftKeys();
					currentMenu = null;
					menus = null;
				}
				if( closed ) {
					// Reached only in the call that sets closed, because later calls stop at the
					// closed check above; any exception from quit is ignored.
					try {
						DChocMIDlet.getInstance().quit(false);
					} catch ( Exception e ) {}
				}
			}
		}
		return result;
	}

	@Override
	public void pointerEventOccurred(int type, int x, int y) {
		if (hasLink == false)
			return;
		if (!closed && currentMenu != null) {
			currentMenu.pointerEventOccurred(type, x, y);
		}
	}

	@Override
	public void run() {
	}

	@Override
	public boolean setState(int state) {
		boolean result = false;
		if (hasLink == false) {
			result = false;
		} else {
			if (state == 2) {
				// State 2 turns off record-store writes and opens the intro or the expired menu,
				// depending on the launch count.
				Toolkit.enableWritingToRecordStore(false);
				if(launchCount > maxLaunches) {
					menuIndex = 1;
				} else {
					menuIndex = 0;
				}
				result = true;
			} else if (state == 4) {
				// State 4 pauses the timer and shows the after-payment menu.
				timerRunning = false;
				menuIndex = 2;
				result = true;
			}
		}
		return result;
	}

	@Override
	public void updateTimer(int elapsedTime) {
		// No-op while paused or with no limit. With a 60-second limit, expiry fires on the first
		// update that pushes the total past 60000.
		if ( !timerRunning || trialTimeLimit == 0 ) return;
		this.elapsedTime += elapsedTime;
		if ( this.elapsedTime > trialTimeLimit ) {
			menuIndex = 1;
			timerRunning = false;
			DChocMIDlet.getInstance().appEventOccurred(5);
		}
	}

}
