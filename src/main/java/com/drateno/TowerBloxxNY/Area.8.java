package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

// Loading logic that sets up sprites, slot data, menus and tutorial state for each stage of an area.
// Members used here but declared in the other parts of this class:
//   private int applyCardAction(int i)
//   private void showPremiumCardOffer()
//   private void updateButtonStates()
//   public void addRollingScore(int i, int i1, int as)
//   public void resetButtons(boolean z)
//   public void setTutorial(int tutorialId)
public class Area {
    private static final int SLOT_OVERLAY_COUNT = 6;
    public static int smSelectedTowerType;
    public static SpriteObject smHudNumbers;
    public static SpriteObject[] smTowerGraphics;
    private static SpriteObject[] borderSprites;
    private SpriteObject[] mSlotHighlightSprites;
    private SpriteObject[] mUpgradeHammerSprites;
    public MenuLayout mMenuLayout;

    private int failureWarningTimer;
    public boolean mAreaRetry;
    public String[] mTowerNames;

    public byte[] mTowerRelationArray;
    public boolean[] mTowerRelationWrongGroundArray;
    public int mTowerListCap;
    public int mAreaHeight;
    public int mAreaWidth;
    public SpriteObject[] mRelationGraphics;
    public SpriteObject[] mHappinessBarGraphics;
    public SpriteObject[] mHudGraphics;
    private Button[] mToolButtons;
    private int cardAnimLength;
    private int direction;
    private int[] slotPositions;
    private int[] mSlotOffsets;
    private MyTextBox textBox;
    private static final int SCREEN_HEIGHT_90 = Toolkit.getScreenHeight() * 90 / 100;

    private Tickers tickers;
    private int areaBoardMode;
    private MenuObject mDialogMenu;
    private SpriteObject cursorSprite;
    private int loadStep;
    private byte dataFlag;
    private Button[] buttons;
    private int selectedSlot;
    private boolean hasUpgradeSlot;
    private int firstMilestonePercent;
    private int happinessPercent;
    private int towersBuilt;
    private AreaTowerControl towerControl;
    private int frameStep;
    private int mDragSlot;
    private LevelArea levelArea;
    private TileManager tileManager;
    private LevelDataProvider dataProvider;
    private boolean canClaimSilver;
    private boolean canClaimGold;
    private boolean active = false;
    private int mScoreTotal;
    private String areaKey;
    private int animationPhase;
    private CharacterInfo characterInfo;
    private SpriteObject backgroundSprite;
    private SpriteObject[] cardGraphics;
    private SpriteObject[] effectSprites;
    private short[] attackEffects;
    private boolean canUpgradeTower;
    private boolean hasSpecialState;
    private int areaState;
    private int areaState2;
    private int mFadeAlpha;
    private MenuLayout buttonLayout;

    /**
     * Loads the area in steps 0..8, one step per call; later steps read state set by earlier ones,
     * so the order is required: step 3 reads the happiness-bar sprites from step 1 and creates
     * levelArea, step 4 sizes the slot arrays from the layer dimensions, and step 5 fills arrays
     * made in step 4. A step value outside 0..8 does nothing.
     */
    public void load(int step) {
        if (step == 0) {
            this.loadStep = 0;
            this.areaState = 0;
            this.dataFlag = 0;
            this.dataProvider = new ToolkitDataProvider();
            this.areaState2 = 0;
            // A non-negative mFadeAlpha carries the board mode requested for this load. It is
            // consumed here and cleared to -1 further down, so the request applies to a single
            // load only.
            if (this.mFadeAlpha != -1) {
                this.areaBoardMode = this.mFadeAlpha;
                // In board mode 3, the first slot with a positive upgrade value and no tower is
                // preselected. hasUpgradeSlot then keeps the fallback in step 5 from choosing a
                // different slot.
                if (((this.areaBoardMode == 3) && (Game.smAreaSlotUpgrades[Map.smSelectedArea] != null))) {
                    for (int slot = 0; slot < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; slot++) {
                        if ((Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] > 0) && (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == -1)) {
                            selectedSlot = slot;
                            hasUpgradeSlot = true;
                            break;
                        }
                    }
                }
            } else {
                // areaState2 was just set to 0, so without a pending request the board mode is 0,
                // the same mode that steps 8 checks for applying the super action and refreshing
                // buttons.
                this.areaBoardMode = this.areaState2;
            }
            this.mDragSlot = -1;
            this.mFadeAlpha = -1;
            this.direction = -1;
            this.canUpgradeTower = false;
            this.mTowerNames = new String[4];
            this.mTowerNames[0] = Toolkit.getText(287);
            this.mTowerNames[1] = Toolkit.getText(288);
            this.mTowerNames[3] = Toolkit.getText(290);
            this.mTowerNames[2] = Toolkit.getText(289);
            // Falls back to tower type 0 when the remembered type cannot be used in the selected
            // area.
            if (!(
                    (GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, smSelectedTowerType))
            )) {
                smSelectedTowerType = 0;
            }
            this.characterInfo = new CharacterInfo();
            this.characterInfo.loadResources();
            this.characterInfo.uninstallCharacterInfoScreen();
            this.tickers = new Tickers(SCREEN_HEIGHT_90);
            this.failureWarningTimer = 0;
            if (this.textBox != null) {
                this.textBox.resetTimer();
            }
            this.canClaimGold = false;
            this.canClaimSilver = false;
            this.hasSpecialState = false;

        } else if (step == 1) {
            smHudNumbers = ResourceManager.getAnimation(131403);
            smTowerGraphics = new SpriteObject[25];
            smTowerGraphics[0] = ResourceManager.getAnimation(131126);
            smTowerGraphics[1] = ResourceManager.getAnimation(131122);
            smTowerGraphics[2] = ResourceManager.getAnimation(131121);
            smTowerGraphics[3] = ResourceManager.getAnimation(131125);
            smTowerGraphics[4] = ResourceManager.getAnimation(131127);
            smTowerGraphics[6] = ResourceManager.getAnimation(131118);
            smTowerGraphics[7] = ResourceManager.getAnimation(131119);
            smTowerGraphics[8] = ResourceManager.getAnimation(131128);
            smTowerGraphics[9] = ResourceManager.getAnimation(131117);
            smTowerGraphics[10] = ResourceManager.getAnimation(131120);
            smTowerGraphics[12] = ResourceManager.getAnimation(131204);
            smTowerGraphics[13] = ResourceManager.getAnimation(131199);
            smTowerGraphics[14] = ResourceManager.getAnimation(131196);
            smTowerGraphics[15] = ResourceManager.getAnimation(131195);
            smTowerGraphics[16] = ResourceManager.getAnimation(131193);
            smTowerGraphics[18] = ResourceManager.getAnimation(131192);
            smTowerGraphics[19] = ResourceManager.getAnimation(131200);
            smTowerGraphics[20] = ResourceManager.getAnimation(131194);
            smTowerGraphics[21] = ResourceManager.getAnimation(131188);
            smTowerGraphics[22] = ResourceManager.getAnimation(131187);
            smTowerGraphics[5] = ResourceManager.getAnimation(131175);
            smTowerGraphics[11] = ResourceManager.getAnimation(131177);
            smTowerGraphics[17] = ResourceManager.getAnimation(131198);
            smTowerGraphics[23] = ResourceManager.getAnimation(131189);
            smTowerGraphics[24] = ResourceManager.getAnimation(131178);
            this.mHudGraphics = new SpriteObject[25];
            this.mHudGraphics[0] = ResourceManager.getAnimation(131393);
            this.mHudGraphics[1] = ResourceManager.getAnimation(196633);
            this.mHudGraphics[2] = ResourceManager.getAnimation(131419);
            this.mHudGraphics[3] = ResourceManager.getAnimation(131400);
            this.mHudGraphics[4] = ResourceManager.getAnimation(131505);
            this.mHudGraphics[5] = ResourceManager.getAnimation(131433);
            this.mHudGraphics[6] = ResourceManager.getAnimation(131467);
            this.mHudGraphics[7] = ResourceManager.getAnimation(131457);
            this.mHudGraphics[8] = ResourceManager.getAnimation(131456);
            this.mHudGraphics[9] = ResourceManager.getAnimation(131430);
            this.mHudGraphics[10] = ResourceManager.getAnimation(131431);
            this.mHudGraphics[11] = ResourceManager.getAnimation(131432);
            this.mHudGraphics[12] = ResourceManager.getAnimation(131429);
            this.mHudGraphics[13] = ResourceManager.getAnimation(131155);
            this.mHudGraphics[17] = ResourceManager.getAnimation(131417);
            this.mHudGraphics[14] = ResourceManager.getAnimation(131416);
            this.mHudGraphics[15] = ResourceManager.getAnimation(196638);
            this.mHudGraphics[16] = ResourceManager.getAnimation(131418);
            this.mHudGraphics[18] = ResourceManager.getAnimation(131242);
            this.mHudGraphics[19] = ResourceManager.getAnimation(131423);
            this.mHudGraphics[21] = ResourceManager.getAnimation(131428);
            this.mHudGraphics[20] = ResourceManager.getAnimation(131426);
            this.mHudGraphics[22] = ResourceManager.getAnimation(131427);
            this.mHudGraphics[23] = ResourceManager.getAnimation(131425);
            this.mHudGraphics[24] = ResourceManager.getAnimation(131586);
            this.mHappinessBarGraphics = new SpriteObject[9];
            this.mHappinessBarGraphics[1] = ResourceManager.getAnimation(131404);
            this.mHappinessBarGraphics[0] = ResourceManager.getAnimation(131406);
            this.mHappinessBarGraphics[2] = ResourceManager.getAnimation(131411);
            this.mHappinessBarGraphics[3] = ResourceManager.getAnimation(131408);
            this.mHappinessBarGraphics[4] = ResourceManager.getAnimation(131405);
            this.mHappinessBarGraphics[5] = ResourceManager.getAnimation(131409);
            this.mHappinessBarGraphics[6] = ResourceManager.getAnimation(131407);
            this.mHappinessBarGraphics[7] = ResourceManager.getAnimation(131410);
            this.mHappinessBarGraphics[8] = ResourceManager.getAnimation(131385);
            this.mSlotHighlightSprites = new SpriteObject[2];
            this.mSlotHighlightSprites[0] = ResourceManager.getAnimation(131176);
            this.mSlotHighlightSprites[1] = ResourceManager.getAnimation(131207);
            this.mUpgradeHammerSprites = new SpriteObject[3];
            this.mUpgradeHammerSprites[0] = ResourceManager.getAnimation(131459);
            this.mUpgradeHammerSprites[1] = ResourceManager.getAnimation(131458);
            this.mUpgradeHammerSprites[2] = ResourceManager.getAnimation(131455);
            this.mRelationGraphics = new SpriteObject[5];
            this.mRelationGraphics[0] = ResourceManager.getAnimation(131222);
            this.mRelationGraphics[1] = ResourceManager.getAnimation(131217);
            this.mRelationGraphics[2] = ResourceManager.getAnimation(131209);
            this.mRelationGraphics[3] = ResourceManager.getAnimation(131208);
            this.mRelationGraphics[4] = ResourceManager.getAnimation(131215);
            this.cardGraphics = new SpriteObject[1];
            this.cardGraphics[0] = ResourceManager.getAnimation(131241);
            // The card animation is rewound and its length taken only when no card of this area
            // has been played yet. Otherwise cardAnimLength keeps its earlier value.
            if (Game.smAreaCardIndex[Map.smSelectedArea] == 0) {
                this.mHudGraphics[0].setElapsedTime(0);
                this.cardAnimLength = this.mHudGraphics[0].getAnimationLength();
            }
            this.mTowerListCap = this.mHudGraphics[5].getWidth();

        } else if (step == 2) {
            this.towerControl = new AreaTowerControl(this);
            this.mDialogMenu = null;
            this.cursorSprite = null;
        } else if (step == 3) {
            // A failure here is swallowed, which leaves levelArea null or stale; the very next
            // lines dereference it, so the failure surfaces there rather than here.
            try {
                this.tileManager = new TileManager(6029331, this.dataProvider);
                this.levelArea = new LevelArea(Tuner.AREAS[Map.smSelectedArea], this.dataProvider, this.tileManager);
            } catch (Exception e) {
            }
            // addRollingScore is called with zeros, before the happiness values are computed.
            addRollingScore(0, 0, 0);
            // Fill of the happiness bar as a percentage of the 3rd milestone, using integer
            // division. For example, a score of 450 with a 3rd milestone of 600 gives 75. The
            // value can exceed 100 once the score passes the milestone, and a 3rd milestone of 0
            // would throw.
            this.happinessPercent = (Game.smAreaHappinessScore[Map.smSelectedArea] * 100 / this.levelArea.get3rdHappinessMilestone());
            // The three milestone markers are reset first and then set to their last frame only
            // for the milestones already reached, so a marker never keeps the state from a
            // previous area.
            this.mHappinessBarGraphics[4].setAnimationFrame(0);
            this.mHappinessBarGraphics[5].setAnimationFrame(0);
            this.mHappinessBarGraphics[6].setAnimationFrame(0);
            if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get1stHappinessMilestone()) {
                this.mHappinessBarGraphics[4].setAnimationFrame(this.mHappinessBarGraphics[4].getFrameCount() - 1);
            }
            if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone()) {
                this.mHappinessBarGraphics[5].setAnimationFrame(this.mHappinessBarGraphics[5].getFrameCount() - 1);
            }
            if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get3rdHappinessMilestone()) {
                this.mHappinessBarGraphics[6].setAnimationFrame(this.mHappinessBarGraphics[6].getFrameCount() - 1);
            }
            // Positions of the 1st and 2nd milestones on the bar, in percent of the 3rd. For
            // example, milestones 200, 400 and 600 give 33 and 66.
            this.firstMilestonePercent = (100 * this.levelArea.get1stHappinessMilestone() / this.levelArea.get3rdHappinessMilestone());
            this.mScoreTotal = (100 * this.levelArea.get2ndHappinessMilestone() / this.levelArea.get3rdHappinessMilestone());
        } else if (step == 4) {
            LayerLink[] layerLink = this.levelArea.getLayers();
            this.mAreaWidth = layerLink[0].getLayerSlots().getWidth();
            this.mAreaHeight = layerLink[0].getLayerSlots().getHeight();
            // Width and height go into two shorts per area, at index area*2 and area*2+1.
            Game.smAreaMeasures[Map.smSelectedArea * 2] = (short) this.mAreaWidth;
            Game.smAreaMeasures[Map.smSelectedArea * 2 + 1] = (short) this.mAreaHeight;
            // A new card deck starts at index 0 only if the area has none. An existing deck keeps
            // its progress.
            if (Game.smAreaCards[Map.smSelectedArea] == null) {
                Game.smAreaCards[Map.smSelectedArea] = Card.createAreaCardArray(Map.smSelectedArea);
                Game.smAreaCardIndex[Map.smSelectedArea] = 0;
            }
            this.mSlotOffsets = new int[this.mAreaWidth * this.mAreaHeight];
            this.slotPositions = new int[this.mAreaWidth * this.mAreaHeight];
            this.attackEffects = new short[this.mAreaWidth * this.mAreaHeight * 2];
            // Persistent per-area slot arrays are created only on first visit and sized
            // width*height, which makes the layout fixed for that area from then on. Upgrade slots
            // start at -1, meaning unset, so step 5 will fill them from the tile data.
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea] == null) {
                Game.smAreaSlotUpgrades[Map.smSelectedArea] = new byte[this.mAreaWidth * this.mAreaHeight];
                for (int slot = 0; slot < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; slot++) {
                    Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] = -1;
                }
                for (int slot = 0; slot < Game.smTowerUpgrades[Map.smSelectedArea].length; slot++) {
                    Game.smTowerUpgrades[Map.smSelectedArea][slot] = 0;
                    // Every tower upgrade entry is reset to exactly 1, and only when the
                    // slot-upgrade array is first created.
                    Game.smTowerUpgrades[Map.smSelectedArea][slot] |= 1;
                }
            }
            if (Game.smAreaSlotTowers[Map.smSelectedArea] == null) {
                Game.smAreaSlotTowers[Map.smSelectedArea] = new byte[this.mAreaWidth * this.mAreaHeight];
                for (int slot = 0; slot < Game.smAreaSlotTowers[Map.smSelectedArea].length; slot++) {
                    // -1 marks a slot without a tower, the same marker step 0 tests when looking
                    // for a free upgrade slot.
                    Game.smAreaSlotTowers[Map.smSelectedArea][slot] = -1;
                }
            }
            if (Game.smAreaSlotPopulations[Map.smSelectedArea] == null) {
                Game.smAreaSlotPopulations[Map.smSelectedArea] = new short[this.mAreaWidth * this.mAreaHeight];
            }
            if (Game.smAreaSlotTowerHeights[Map.smSelectedArea] == null) {
                Game.smAreaSlotTowerHeights[Map.smSelectedArea] = new short[this.mAreaWidth * this.mAreaHeight];
            }
            if (Game.smAreaSlotTowerUpgrades[Map.smSelectedArea] == null) {
                Game.smAreaSlotTowerUpgrades[Map.smSelectedArea] = new byte[this.mAreaWidth * this.mAreaHeight];
            }
            if (Game.smCommercialTowerMultipliers[Map.smSelectedArea] == null) {
                Game.smCommercialTowerMultipliers[Map.smSelectedArea] = new byte[this.mAreaWidth * this.mAreaHeight];
            }
            // Packs each slot's isometric screen position: x in the upper bits, y in the lower 10 bits
            int index = 0;
            for (int row = 0; row < this.mAreaHeight; row++) {
                for (int column = 0; column < this.mAreaWidth; column++) {
                    // Each slot moves 52 right and 13 down per column, and 22 left and 44 down per
                    // row. For example, row 1, column 2 gives x = -22 + 104 = 82 and y = 44 + 26 =
                    // 70, stored as (82 << 10) + 70. Because x can be negative, x has to be
                    // recovered with an arithmetic shift, and y stays in range only while it is
                    // below 1024.
                    this.slotPositions[index] = ((((-(row * 22)) + (column * 52)) << 10) + (row * 44 + column * 13));
                    index++;
                }
            }
        } else if (step == 5) {
            this.effectSprites = new SpriteObject[SLOT_OVERLAY_COUNT];
            this.effectSprites[0] = ResourceManager.getAnimation(131101);
            this.effectSprites[1] = ResourceManager.getAnimation(131104);
            this.effectSprites[2] = ResourceManager.getAnimation(131100);
            this.effectSprites[3] = ResourceManager.getAnimation(131099);
            this.effectSprites[4] = ResourceManager.getAnimation(131103);
            this.effectSprites[5] = ResourceManager.getAnimation(131102);
            Tile[] tiles = (this.levelArea.getLayers()[0]).getLayerSlots().getTiles();
            int len = tiles.length;
            // Indexes the tiles by slot, which assumes that the tile array of layer 0 has the same
            // width*height order as the slot arrays.
            for (int slot = 0; slot < len; slot++) {
                Tile tile = tiles[slot];
                int animationIndex;
                int animRes = (tile != null) ? tile.getAnimationResourceId() : -1;
                if (animRes >= 0) {
                    // Maps the tile's effect animation to an index into effectSprites. The order
                    // here must match the loads just above. Any other resource, or a null tile,
                    // means the slot has no effect.
                    if (animRes == 131101) {
                        animationIndex = 0;
                    } else if (animRes == 131104) {
                        animationIndex = 1;
                    } else if (animRes == 131100) {
                        animationIndex = 2;

                    } else if (animRes == 131099) {
                        animationIndex = 3;

                    } else if (animRes == 131103) {
                        animationIndex = 4;

                    } else if (animRes == 131102) {
                        animationIndex = 5;
                    } else {
                        animationIndex = -1;
                    }
                } else {
                    animationIndex = -1;
                }
                if (animationIndex != -1) {
                    // On first visit, the overlay comes from the tile and the tile's slot type is
                    // saved. On later visits, the saved type chooses the overlay; types 0 and 1
                    // swap indices 1 and 0, while types 2..5 map to themselves. Any other saved
                    // value leaves the offset at its default of 0.
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == -1) {
                        this.mSlotOffsets[slot] = animationIndex;
                        Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] = ((byte) tiles[slot].getSlotType());
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 0) {
                        this.mSlotOffsets[slot] = 1;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 1) {
                        this.mSlotOffsets[slot] = 0;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 2) {
                        this.mSlotOffsets[slot] = 2;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 3) {
                        this.mSlotOffsets[slot] = 3;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 4) {
                        this.mSlotOffsets[slot] = 4;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 5) {
                        this.mSlotOffsets[slot] = 5;
                    }
                    // The first slot carrying an effect becomes selected unless step 0 already
                    // chose one.
                    if (!(this.hasUpgradeSlot)) {
                        this.selectedSlot = slot;
                        this.hasUpgradeSlot = true;
                    }
                } else {
                    // A slot without an effect tile clears any saved upgrade type, so the saved
                    // data follows the current tiles.
                    this.mSlotOffsets[slot] = -1;
                    Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] = -1;
                }
            }
            // Area 0 always gets a background. Areas 1..4 get one only when openLite is false;
            // otherwise backgroundSprite keeps whatever it held before.
            if (Map.smSelectedArea == 0) {
                this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131376));
                System.out.println("Area.load :: " + this.backgroundSprite.getWidth());
            } else if (!DCGotham.openLite) {
                if (Map.smSelectedArea == 1) {
                    this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131489));
                } else if (Map.smSelectedArea == 2) {
                    this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131508));
                } else if (Map.smSelectedArea == 3) {
                    this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131499));
                } else if (Map.smSelectedArea == 4) {
                    this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131496));
                }
            }
        } else if (step == 6) {
            this.towersBuilt = 0;
            this.mTowerRelationArray = new byte[this.mAreaWidth * this.mAreaHeight];
            this.mTowerRelationWrongGroundArray = new boolean[this.mAreaWidth * this.mAreaHeight];
        } else if (step == 7) {
            this.mMenuLayout = new MenuLayout();
            this.mMenuLayout.loadLayout(2);
            this.buttons = new Button[5];
            this.buttons[0] = new Button(this.mMenuLayout.getLayoutCoordinate(2, 4), this.mMenuLayout.getLayoutCoordinate(2, 5), this.mMenuLayout.getLayoutCoordinate(2, 2), this.mMenuLayout.getLayoutCoordinate(2, 3), -1, 131395, 2, 0);
            this.buttons[1] = new Button(this.mMenuLayout.getLayoutCoordinate(7, 4), this.mMenuLayout.getLayoutCoordinate(7, 5), this.mMenuLayout.getLayoutCoordinate(7, 2), this.mMenuLayout.getLayoutCoordinate(7, 3), -1, 131399, 40, 0);
            this.buttons[2] = new Button(this.mMenuLayout.getLayoutCoordinate(8, 4), this.mMenuLayout.getLayoutCoordinate(8, 5), this.mMenuLayout.getLayoutCoordinate(8, 2), this.mMenuLayout.getLayoutCoordinate(8, 3), -1, 131398, 41, 0);
            // Buttons 2..4 share the same layout rectangle (entry 8) and differ only in graphic
            // and id, so they are meant to take turns being shown.
            this.buttons[3] = new Button(this.mMenuLayout.getLayoutCoordinate(8, 4), this.mMenuLayout.getLayoutCoordinate(8, 5), this.mMenuLayout.getLayoutCoordinate(8, 2), this.mMenuLayout.getLayoutCoordinate(8, 3), -1, 131394, 42, 0);
            this.buttons[4] = new Button(this.mMenuLayout.getLayoutCoordinate(8, 4), this.mMenuLayout.getLayoutCoordinate(8, 5), this.mMenuLayout.getLayoutCoordinate(8, 2), this.mMenuLayout.getLayoutCoordinate(8, 3), -1, 131402, 43, 0);
            this.buttonLayout = new MenuLayout();
            this.buttonLayout.loadLayout(3);
            this.mToolButtons = new Button[3];
            this.mToolButtons[0] = new Button(this.buttonLayout.getLayoutCoordinate(4, 4), this.buttonLayout.getLayoutCoordinate(4, 5), this.buttonLayout.getLayoutCoordinate(4, 2), this.buttonLayout.getLayoutCoordinate(4, 3), 113, -1, 15, 4);
            int[] SAnimArray = {30, 29};
            // Music switch: the second state is selected whenever the music volume is above zero.
            this.mToolButtons[0].setSwitchButton(SAnimArray, Toolkit.getMusicVolume() > 0 ? 1 : 0);
            this.mToolButtons[1] = new Button(this.buttonLayout.getLayoutCoordinate(5, 4), this.buttonLayout.getLayoutCoordinate(5, 5), this.buttonLayout.getLayoutCoordinate(5, 2), this.buttonLayout.getLayoutCoordinate(5, 3), 109, -1, 34, 3);
            // This tool button reuses entry 7 of mMenuLayout and the same graphic as buttons[1],
            // not buttonLayout.
            this.mToolButtons[2] = new Button(this.mMenuLayout.getLayoutCoordinate(7, 4), this.mMenuLayout.getLayoutCoordinate(7, 5), this.mMenuLayout.getLayoutCoordinate(7, 2), this.mMenuLayout.getLayoutCoordinate(7, 3), -1, 131399, 13, 0);
            borderSprites = new SpriteObject[4];
            borderSprites[0] = ResourceManager.getAnimation(131386);
            borderSprites[1] = ResourceManager.getAnimation(131384);
            borderSprites[2] = ResourceManager.getAnimation(131383);
            borderSprites[3] = ResourceManager.getAnimation(131385);
            this.areaKey = Toolkit.getText(128);
        } else if (step == 8) {
            setTutorial(1);
            // With openLite, an area counts as finished after card index 8. Otherwise it is
            // finished only when the deck is exhausted.
            if ((DCGotham.openLite) && (Game.smAreaCardIndex[Map.smSelectedArea] > 8)) {
                this.mAreaRetry = true;
            }
            if (Game.smAreaCardIndex[Map.smSelectedArea] >= Game.smAreaCards[Map.smSelectedArea].length) {
                this.mAreaRetry = true;
            } else {
                // A stored super action, a count at area*2 and a value at area*2+1, is replayed
                // only in board mode 0 and only while cards remain.
                if ((this.areaState2 == this.areaBoardMode) && (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] > 0)) {
                    applyCardAction(Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1]);
                }
            }
            // hasUpgradeSlot is cleared at the end so the next load starts without a preselection,
            // unless step 0 sets one again.
            this.hasUpgradeSlot = false;
            this.active = true;
            resetButtons(true);
            if (this.areaBoardMode == this.areaState2) {
                updateButtonStates();
            }
        }
    }
}
