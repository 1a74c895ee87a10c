/*
 * Loads sprite animations in batches from a fixed table of resource ids, with one row per loading
 * mode, and keeps them in one static cache keyed by id. A loading screen calls
 * getLoadingCount(mode), then doLoadingStep for each step from 0 up to that count. Each step loads
 * up to ten entries of that row, and -1 entries are skipped. Other classes then read animations
 * with getAnimation. freeResources or freeAnimation removes them from the cache and frees them.
 */
package com.drateno.TowerBloxxNY;

import java.util.Hashtable;

// Referenced classes of package com.drateno.TowerBloxxNY:
//            Debugger, DavinciUtilities, SpriteObject
public class ResourceManager {
    /**
     * Batch size: step n covers row indices n*10 through n*10+9.
     */
    public static final int NUMBER_OF_RES_LOADED_IN_ONE_STEP = 10;
    public static final int COMMON_GRAPHICS_LOADING =0;
    public static final int MENU_LOADING = 1;
    public static final int UPSELL_LOADING = 2;
    public static final int MAP_LOADING = 3;
    public static final int DISTRICT_LOADING = 4;
    public static final int GAME_LOADING = 5;
    /**
     * Shared by every mode and keyed by Integer id, so an id listed in several rows (131459 is in
     * the MENU, MAP, DISTRICT and GAME rows) has one entry. Loading it again replaces that entry,
     * and freeing any of those rows removes it for all of them.
     */
    private static Hashtable animationCache = new Hashtable();
    /**
     * Rows are indexed by the *_LOADING constants above, and -1 entries are placeholders that are
     * neither loaded nor freed.
     */
    private static final int[][] loadingTable =
            {   // COMMON_GRAPHICS_LOADING
                    {
                            131315, 131316, 131317, 131318, 131319, 131320, 131321, 131322, 131323, 131324,
                            131333, 131334, 131335, 131378, 131379, 131395, 131399, 131325, 131326, 131327,
                            131328, 131329, 131330, 131331, 131332, 131386, 131384, 131383, 131385, 131510
                    },

                    // MENU_LOADING
                    {
                            131360, 131082, 131297, 131381, 131380, 131356, 131369, 131422, 131420, 131421,
                            196631, 196632, 131484, 131483, 131365, 131476, 131475, 131473, 131479, 131474,
                            131471, 131480, 131477, 131470, 131478, 131481, 131472, 131155, 131459, 131458,
                            131455, 131374, 196610, 196621, 196609, 196618, 131382, 196620, 196616, 196615,
                            196625, 131368, 196623, 196612, 196622, 196613, 131362, 196614, 196619, 196611,
                            131604, 196640, 196641, 196639, 131363, 131364
                    },

                    // UPSELL_LOADING
                    {
                            131392, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
                    },

                    // MAP_LOADING
                    {
                            131092, 131090, 131093, 131094, 131095, 131091, 131089, -1, -1, -1,
                            -1, 131424, 131405, 131407, 131409, 131459, 131458, 131455, 131394
                    },

                    // DISTRICT_LOADING
                    {
                            131126, 131122, 131121, 131125, 131127, 131175, 131118, 131119, 131128, 131117,
                            131120, 131177, 131204, 131199, 131196, 131195, 131193, 131198, 131192, 131200,
                            131194, 131188, 131187, 131189, 131393, 131419, 131505, 131400, 131433, 131457,
                            131456, 131454, 131467, 131431, 131430, 131432, 131429, 131401, 131414, 131406,
                            131404, 131411, 131408, 131405, 131407, 131409, 131410, 131155, 196633, 131416,
                            131418, 131417, 131176, 131207, 131178, 131468, 131222, 131217, 131242, 131272,
                            131273, 131279, 131280, 131276, 131101, 131104, 131100, 131099, 131103, 131102,
                            131403, 131398, 131402, 196638, 131209, 131208, 131215, 131246, 131244, 131245,
                            131251, 131241, 131423, 131428, 131427, 131426, 131425, 131586, 131599, 131601,
                            131598, 131591, 131597, 131589, 131596, 131593, 131600, 131588, 131587, 131592,
                            131459, 131458, 131455, 131394
                    },

                    // GAME_LOADING
                    {
                            131314, 131476, 131475, 131473, 131479, 131474, 131471, 131480, 131477, 131470,
                            131478, 131481, 131472, 131483, 131484, 131459, 131458, 131455, 131403, 131354,
                            131086, 131205, 131226, 131148, 131096, 131170, 131487, 131486, 131169, 196637,
                            196635, 196634, 196636, 131168, 131179, 131197, 131201, 131203, 131202, -1,
                            -1, 131107, 131218, -1, 131108, 131211, 131109, 131110, 131111, 131112,
                            131113, 131114, 131115, 131116, 131219, 131124, 131156, 131098, 131412, 131129,
                            131137, 131134, 131182, 131181, -1, -1, 131174, 131123, -1, 131229,
                            131232, 131234, 131233, 131235, 131373, 131370, 131387, 131388, 131389, 131390,
                            131391, 131394
                    }
            };

    // indices of resources within the game loading table (-1 if not listed)

    private static int fontIndex = findIndexInGameLoading(131097);
    /**
     * Each of these is computed once at class initialisation and is -1 when the id is absent from
     * the GAME row. They must stay below loadingTable so that the table is initialised before the
     * search runs.
     */
    private static int gameIndex131165 = findIndexInGameLoading(131165);
    private static int gameIndex131152 = findIndexInGameLoading(131152);
    private static int gameIndex131171 = findIndexInGameLoading(131171);
    private static int gameIndex131144 = findIndexInGameLoading(131144);
    private static int gameIndex131166 = findIndexInGameLoading(131166);
    private static int gameIndex131142 = findIndexInGameLoading(131142);
    private static int gameIndex131167 = findIndexInGameLoading(131167);

    /**
     * Linear search that returns the first matching position. An id of -1 returns -1 at once, so
     * it never matches the -1 placeholders in the row, and an id not in the row also gives -1.
     */
    private static int findIndexInGameLoading(int id) {
        for (int i = 0; i < loadingTable[GAME_LOADING].length; i++) {
            if (id == -1) {
                return -1;
            }
            if (id == loadingTable[GAME_LOADING][i]) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Loads the single entry at index step of the row for mode. The assertion states the
     * precondition that step is within the row, and the if keeps a too-large step from indexing
     * past the end.
     */
    public static void doLoadingSingleStep(int mode, int step, int subTest) {
        Debugger.doAssert(step < loadingTable[mode].length && step >= 0, "Illegal loading step");
        if (step < loadingTable[mode].length) {
            if (loadingTable[mode][step] != -1) {
                // Hashtable needs an object key, so the id is boxed explicitly, and lookups box it
                // the same way.
                Integer i = new Integer(loadingTable[mode][step]);
                Debugger.verbose("load i " + i);

                SpriteObject anim = new SpriteObject(DavinciUtilities.loadAnimation(loadingTable[mode][step]));
                // put replaces any earlier entry stored under the same id.
                animationCache.put(i, anim);
            }
        }
    }

    public static void doLoadingStep(int mode, int step, int subTest) {
        // The loop stops at the row length, so the last batch may be short. For example, the MENU
        // row has 56 entries, so step 5 loads indices 50 to 55 only.
        for (int i = step * NUMBER_OF_RES_LOADED_IN_ONE_STEP; i < (step + 1) * NUMBER_OF_RES_LOADED_IN_ONE_STEP && i < loadingTable[mode].length; i++)
            doLoadingSingleStep(mode, i, subTest);
    }

    /**
     * Removing before freeing means a later getAnimation returns null rather than a freed sprite.
     * Ids that are -1 or not cached are ignored.
     */
    public static void freeAnimation(int id) {
        if (id == -1) {
            return;
        }

        SpriteObject res = (SpriteObject) animationCache.remove(new Integer(id));
        if (res != null) {
            res.freeResources();
        }
    }

    /**
     * Common graphics are never freed here, so they stay cached across every mode change.
     */
    public static void freeResources(int level) {
        if (level == COMMON_GRAPHICS_LOADING) {
            return;
        }
        for (int i = 0; i < loadingTable[level].length; i++)
            freeAnimation(loadingTable[level][i]);
        // Requests garbage collection after the row's sprites have been released.
        System.gc();
    }

    /**
     * Returns null for -1 without a lookup, and also returns null for any id that is not currently
     * loaded.
     */
    public static SpriteObject getAnimation(int id) {
        SpriteObject spr;
        if (id == -1)
            spr = null;
        else
            spr = (SpriteObject) animationCache.get(new Integer(id));
        return spr;
    }

    /**
     * This overload uses the caller's Integer directly as the key, so id must not be null because
     * it is unboxed for the -1 check.
     */
    public static SpriteObject getAnimation(Integer id) {
        SpriteObject spr;
        if (id.intValue() == -1)
            spr = null;
        else
            spr = (SpriteObject) animationCache.get(id);
        return spr;
    }

    public static int getLoadingCount(int level) {
        // Row length divided by the batch size, plus one. MENU has 56 entries, giving 6 steps (0
        // to 5). GAME has 82, giving 9. COMMON has 30, giving 4, so its last step loads nothing.
        return ((loadingTable[level].length / NUMBER_OF_RES_LOADED_IN_ONE_STEP) + 1);
    }
}
