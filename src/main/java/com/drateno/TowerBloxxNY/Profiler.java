/*
 * Gives timing sections numeric ids and labels, with static hooks to start, stop, compare, reset,
 * report and draw measurements, plus a millisecond clock. Ids run from LOGIC_UPDATE at 0 to D25 at
 * 26, so one id can index NAMES and any array of TOTAL_PROFILED entries.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * Every method but getTime is an empty body, so calls cost nothing and record nothing whether or not
 * USE_PROFILER is set.
 */
public class Profiler {
    
    /**
     * A constant false flag that callers can test before doing profiling work.
     */
    public static final boolean USE_PROFILER = false;
    
    public static final int LOGIC_UPDATE = 0;
    public static final int DO_DRAW = 1;
    public static final int D1 = 2;
    public static final int D2 = 3;
    public static final int D3 = 4;
    public static final int D4 = 5;
    public static final int D5 = 6;
    public static final int D6 = 7;
    public static final int D7 = 8;
    public static final int D8 = 9;
    public static final int D9 = 10;
    public static final int D10 = 11;
    public static final int D11 = 12;
    public static final int D12 = 13;
    public static final int D13 = 14;
    public static final int D14 = 15;
    public static final int D15 = 16;
    public static final int D16 = 17;
    public static final int D17 = 18;
    public static final int D18 = 19;
    public static final int D19 = 20;
    public static final int D20 = 21;
    public static final int D21 = 22;
    public static final int D22 = 23;
    public static final int D23 = 24;
    public static final int D24 = 25;
    public static final int D25 = 26;
    
    /**
     * Equals the number of ids declared above and the length of NAMES.
     */
    public static final int TOTAL_PROFILED = 27;
    public static final String[] NAMES = new String[] { "0", "1", "2", "D2", "D3", "D4", "D5", "D6", "D7", "D8", "D9", "D10", "D11",
    													"D12", "D13", "D14", "D15", "D16", "D17", "D18", "D19", "D20",
    													"D21", "D22", "D23", "D24", "D25"};
    
    public static PerfTimer[] smProfiled;
    
    public static void compare(int index1, int index2) {
    }
    
    public static void drawReport(Graphics g) {
    }
    
    public static void keyEvent(int keyCode) {
    }
    
    public static void report() {
    }
    
    public static void reset() {
    }
    
    public static void start (int id) {
    }
    
    public static void stop (int id) {
    }
    
    public static void stopAll() {
    }
    
    /**
     * Wall-clock milliseconds, so the difference between two calls gives elapsed time; it can jump
     * if the system clock is changed.
     */
    public static long getTime() {
        return System.currentTimeMillis();
    }
}
