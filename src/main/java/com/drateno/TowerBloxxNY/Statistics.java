package com.drateno.TowerBloxxNY;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Keeps 28 counters and one completion flag per Tuner.ACHIEVEMENTS row, plus a queue of newly
 * completed achievements waiting to be shown one at a time.
 */
public class Statistics {

	/** singleton */
	private static Statistics instance = null;
	public static final int NO_STATISTICS = -1;
	// istorici statistici
	private int statistics[] = new int [28];
	// istorie achievements
	private boolean [] completedAchievements;
	// lista de achievements in coada de afisare	
	private Vector pendingAchievements;
	// primul achievement care urmeaza a fii afisat pt current ajunge in tickerul de achievements
	private int currentAchievement;
	// flag daca s-a primit un achievement nou / se afiseaza iconita de achievement
	private boolean newAchievementPending;
	// flag daca s-a afisat un achievement pe care il asteptam
	private boolean achievementOnScreen;

	protected Statistics(){
		
		for(int i = 0; i < 28; i++) {
			statistics[i] = 0;
		}
		completedAchievements = new boolean[Tuner.ACHIEVEMENTS.length];
		for (int i = 0; i < Tuner.ACHIEVEMENTS.length; i++) 
			completedAchievements[i] = false;
		pendingAchievements = null;
		newAchievementPending = false;
		achievementOnScreen = false;
	}

	public static Statistics getInstance() {
		if ( instance == null ) {
			instance = new Statistics();
		}
		return instance;
	}

	public boolean achievementCompleted(int achievement) {
		return completedAchievements[achievement];
	}

	public void achievementShown() {
		achievementOnScreen = false;
	}

	/**
	 * Increments the counter, then checks achievements for it; returns true while an unlock is
	 * still unconsumed by showAchievementIcon, even if this call unlocked nothing.
	 */
	public boolean add(int statistic) {
		// incrementeaza statistica
		if ( statistic != NO_STATISTICS && statistic < 28)
			statistics[statistic]++;
		// Runs even for NO_STATISTICS or an index of 28 or more, but only rows whose column 0
		// equals the statistic can match.
		boolean res = weGotAnAchievement(statistic);		
		if (newAchievementPending == false)
			newAchievementPending = res;			
		return newAchievementPending;
	}

	public SpriteObject getAchievementCompletedIcon() {
		return new SpriteObject(DavinciUtilities.loadAnimation(131313, true),true);
	}

	public SpriteObject getAchievementUncompletedIcon() {
		return new SpriteObject(DavinciUtilities.loadAnimation(131312, true),true);
	}

	public int getCurrentAchievementToShow() {
		return currentAchievement;
	}

	/**
	 * Pops the head of the queue and marks it on screen; returns -1 when the queue is empty or was
	 * never created.
	 */
	public int getNextAchievementToShow() {
		// returneaza primul achievement pt. afisare, daca nu mai sunt, returneaza -1 
		int res = -1;
		if (pendingAchievements != null && pendingAchievements.size() != 0) {
			currentAchievement = ((Integer)pendingAchievements.elementAt(0)).intValue();
			pendingAchievements.removeElementAt(0);
			achievementOnScreen = true;
			res = currentAchievement;
		}
		return res;
	}

	public int getStatistic(int statistic){
		// returneaza howManyTimes de input
		return statistics[statistic];
	}

	public boolean isAchievementOnScreen() {
		return achievementOnScreen;
	}

	/**
	 * Reads 28 ints and then one boolean per achievement, the same order save writes; a short or
	 * failed stream stops silently, leaving later entries unchanged.
	 */
	public void load(DataInputStream dis)
	{
		try{
			int i;
			for (i = 0; i < 28; i++) 
				statistics[i] = dis.readInt();
			for (i = 0; i < Tuner.ACHIEVEMENTS.length; i++) 
				completedAchievements[i] = dis.readBoolean();
		} catch(Exception e) {}
	}

	/**
	 * Clears the icon flag but leaves the queue intact, so the queued items can still be fetched.
	 */
	public boolean newAchievementUnlocked() {
		// returneaza true, daca s-a deblocat un achievement
		newAchievementPending = false;
		return (pendingAchievements != null && pendingAchievements.size() != 0);
	}

	public void reset() {
		for (int i = 0; i < 28; i++) {
			statistics[i] = 0;
		}
		for (int i = 0; i < Tuner.ACHIEVEMENTS.length; i++) {
			completedAchievements[i] = false;
		}

		if (pendingAchievements != null) pendingAchievements.removeAllElements();
		achievementOnScreen = false;
	}

	public void resetAchievementToShow() {
		// goleste lista de achievements pending pt afisare
		if (pendingAchievements != null) pendingAchievements.removeAllElements();
	}

	/**
	 * The layout must stay in step with load: 28 ints, then the achievement booleans in index
	 * order.
	 */
	public void save(DataOutputStream dos) {
		try{
			int i;
			for (i = 0; i < 28; i++)
				dos.writeInt(statistics[i]);
			for (i = 0; i < Tuner.ACHIEVEMENTS.length; i++)
				dos.writeBoolean(completedAchievements[i]);
		} catch(Exception e) {}
	}

	/**
	 * Keeps the larger of the stored and given value, so a lower score never lowers the record.
	 */
	public boolean setMax(int statistic, int value){
		// se seteaza statistic la valoarea value, daca aceasta e mai mare
		if ( statistic != NO_STATISTICS && statistic < 28)
			if (value > statistics[statistic])
				statistics[statistic] = value;
		boolean res = weGotAnAchievement(statistic);
		if (newAchievementPending == false)
			newAchievementPending = res;
		return newAchievementPending;
	}

	public boolean showAchievementIcon() {
		// returneaza true, daca s-a deblocat un achievement de la ultima apelare pt. functie
		boolean res = newAchievementPending;
		newAchievementPending = false;
		return res;
	}

	/**
	 * Scans from the last row backwards and stops at the first unlock, so one call queues at most
	 * one achievement; any others that qualify are found on later calls for the same statistic.
	 */
	public boolean weGotAnAchievement(int statistic) {
		// se verifica daca avem un achievement deblocat si returneaza true si in 
		// caz contrar false		
		for (int i = Tuner.ACHIEVEMENTS.length - 1; i >= 0; i--) 
			if (!completedAchievements[i] && Tuner.ACHIEVEMENTS[i][0] == statistic)
				if (getStatistic(statistic) >= Tuner.ACHIEVEMENTS[i][1]) {
					// Marking it done first keeps it from being queued again.
					completedAchievements[i] = true;
					// ideea e ca nu se poate sa primim 2 achievementuri in acelasi time, 
					// ci numai pe rand
					
					if (pendingAchievements == null)
						pendingAchievements = new Vector();
					pendingAchievements.addElement(new Integer(i));
					return true;
				}
		return false;
	}
}
