/*
 * Callbacks to switch the active flow processor by numeric id and to set the language.
 */
package com.drateno.TowerBloxxNY;

public abstract interface ApplicationControl {
	public final static int FLOW_PROCESSOR_ID_GAME = 0x01;

	public abstract void switchFlowProcessor(int id);

	public abstract void setLanguage(int language);
}
