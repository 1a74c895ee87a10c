/*
 * Integer IDs for softkey actions, declared as interface constants so any implementing class can
 * use the names unqualified; each value is distinct and the numbers have gaps.
 */
package com.drateno.TowerBloxxNY;

public interface SoftkeyIDs {
    int SK_ID_CHANGE = 4;
    int SK_ID_NO = 7;
    int SK_ID_EDIT = 3;
    int SK_ID_DISCARD = 25;
    int SK_ID_ERASE = 8;
    int SK_ID_CONTINUE = 15;
    int SK_ID_BACK = 5;
    int SK_ID_EXIT = 6;
    int SK_ID_PAUSE = 9;
    int SK_ID_UNLOCK = 42;
    int SK_ID_POWER_UP = 38;
    int SK_ID_HELP = 27;
    int SK_ID_SELECT = 0;
    int SK_ID_MENU = 13;
    int SK_ID_SKIP = 14;
    int SK_ID_YES = 2;
    int SK_ID_OK = 1;
    int SK_ID_CANCEL = 11;
    int SK_ID_RETRY = 23;
    int SK_ID_NEXT = 12;
    int SK_ID_ADD = 41;
    int SK_ID_DONE = 10;
}
