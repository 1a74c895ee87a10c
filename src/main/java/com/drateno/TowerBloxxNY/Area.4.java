package com.drateno.TowerBloxxNY;

public class Area {
   private static final int SCREEN_HEIGHT_31 = Toolkit.getScreenHeight() * 31 / 100;
   private static final int[] GRAPHIC_INDEX_MAP = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 0, 9, 3, 4, 2, 10, 12, 13, 11, 15, 16, 17};
   private static final int[][] BOUNDS_TABLE = new int[][]{{184, 176, 371, 269}, {214, 146, 428, 212}, {214, 146, 428, 212}, {266, 94, 441, 199}, {243, 137, 485, 155}};
   private MenuObject cardMenu;
   private MenuObject actionMenu;
   private boolean canUpgradeTower;
   private int animationLength;
   private int firstShuffleCount;
   private int mTimer;
   private LevelArea levelArea;
   private int selectedSlot;
   private int[] mSlotOffsets;
   private int mEventCode;
   private boolean mIsRenovating;
   private boolean[] actionEnabled;
   private int displayScore;
   private int displayScore2;
   private int mSelectedSlot;
   private int happinessGain;
   private int bonusMode;
   private int dialogTimer;
   private int mMaxBuilds;
   private int happinessPercent;
   private int firstMilestonePercent;
   private int mScoreTotal;
   private CharacterInfo characterInfo;
   private int mDX;
   private int mDY;
   private int accumulator;
   private int animationTick;
   private int frameStep;
   private int mAnimTimer;
   private int areaState2;
   private int areaBoardMode;
   public int mAreaHeight;
   public int mAreaWidth;
   public SpriteObject[] mHappinessBarGraphics;
   public SpriteObject[] mHudGraphics;
   public String[] mTowerNames;
   public byte[] mTowerRelationArray;
   private MyTextBox textBox;
   private String headerText;
   private MenuObject dialogMenu;
   private SpriteObject cursorSprite;
   private boolean canClaimGold;
   private boolean canClaimSilver;
   private int hoveredSlot = -1;

   // Returns the direction (0 up, 1 right, 2 down, 3 left) of a neighbouring slot holding _tower, or -1.
   private byte findAdjacentTower2(int _slot, int _tower, int _invalidDir) {
      for(byte dir = 0; dir < 4; ++dir) {
         if (dir != _invalidDir) {
            if (dir == 0) {
               // Slots are stored row-major, so the slot directly above is _slot - mAreaWidth; a
               // negative index means the slot is in the top row and has no upper neighbour.
               if (_slot - this.mAreaWidth >= 0 && Game.smAreaSlotTowers[Map.smSelectedArea][_slot - this.mAreaWidth] == _tower) {
                  return 0;
               }
            } else if (dir == 2) {
               // The slot below exists only while _slot + mAreaWidth stays under the total slot
               // count mAreaWidth * mAreaHeight.
               if (_slot + this.mAreaWidth < this.mAreaWidth * this.mAreaHeight && Game.smAreaSlotTowers[Map.smSelectedArea][_slot + this.mAreaWidth] == _tower) {
                  return 2;
               }
            } else if (dir == 3) {
               // The row check stops a wrap to the end of the row above: with width 4, slot 4 is
               // the first in its row and slot 3 belongs to row 0.
               if (_slot - 1 >= 0 && (_slot - 1) / this.mAreaWidth == _slot / this.mAreaWidth && Game.smAreaSlotTowers[Map.smSelectedArea][_slot - 1] == _tower) {
                  return 3;
               }
            } else if (dir == 1 && (_slot + 1) / this.mAreaWidth == _slot / this.mAreaWidth && Game.smAreaSlotTowers[Map.smSelectedArea][_slot + 1] == _tower) {
               return 1;
            }
         }
      }

      return -1;
   }

   private void checkAchievementBox() {
      if (this.textBox == null && Statistics.getInstance().newAchievementUnlocked()) {
         this.textBox = new MyTextBox(Toolkit.getScreenWidth() * 8 / 10, -1, 1);
         this.textBox.setAchievementsBox();
      }

   }

   private void updateHappinessBars(int _dt) {
      if (!this.isCharacterTalking()) {
         // mMaxBuilds acts as a delay counted down by _dt before the rolling starts, and it is
         // floored at zero.
         if (this.mMaxBuilds > 0) {
            this.mMaxBuilds -= _dt;
            if (this.mMaxBuilds <= 0) {
               this.mMaxBuilds = 0;
            }
         } else if (this.bonusMode > 0) {
            this.dialogTimer -= _dt;
            // The not-yet-shown part of happinessGain shrinks in step with dialogTimer; with gain
            // 200, bonusMode 1000 and 250 left on the timer, 50 points are still pending.
            int _temp = this.happinessGain * this.dialogTimer / this.bonusMode;
            int _currentScore = Game.smAreaHappinessScore[Map.smSelectedArea] - _temp;
            // If subtracting the pending amount would drop below zero, the roll is cut short and
            // the full stored score is shown at once.
            if (_currentScore < 0) {
               this.dialogTimer = -1;
               _currentScore = Game.smAreaHappinessScore[Map.smSelectedArea];
            }

            // The bar percentage is measured against the third milestone, so reaching it gives
            // 100; larger values are capped to 100 further down.
            this.happinessPercent = _currentScore * 100 / this.levelArea.get3rdHappinessMilestone();
            this.displayScore2 = _temp;
            this.displayScore = _currentScore;
            // A negative timer means the roll has finished, and addRollingScore(0, 0, 0) clears
            // the rolling state so later frames leave this branch.
            if (this.dialogTimer < 0) {
               this.addRollingScore(0, 0, 0);
            }

            // Frame 2 of sprite 7 is used for a rising score and frame 1 for a falling one, and
            // only these frames are animated.
            if (this.happinessGain > 0) {
               this.mHappinessBarGraphics[7].logicUpdate(_dt);
               if (this.mHappinessBarGraphics[7].getCurrentFrameIndex() != 2) {
                  this.mHappinessBarGraphics[7].setAnimationFrame(2);
               }
            } else {
               this.mHappinessBarGraphics[7].logicUpdate(_dt);
               if (this.mHappinessBarGraphics[7].getCurrentFrameIndex() != 1) {
                  this.mHappinessBarGraphics[7].setAnimationFrame(1);
               }
            }
         } else if (this.displayScore2 > 0) {
            if (this.mHappinessBarGraphics[7].getCurrentFrameIndex() != 0) {
               this.mHappinessBarGraphics[7].setAnimationFrame(0);
            }
         } else if (this.displayScore2 == 0) {
            if (this.happinessGain > 0 && (this.areaState2 == 3 || this.areaState2 == 9 || this.areaState2 == 14)) {
               this.mHappinessBarGraphics[7].setAnimationFrame(1);
            } else {
               this.mHappinessBarGraphics[7].setAnimationFrame(0);
            }
         } else {
            this.mHappinessBarGraphics[7].logicUpdate(_dt);
            if (this.mHappinessBarGraphics[7].getCurrentFrameIndex() != 1) {
               this.mHappinessBarGraphics[7].setAnimationFrame(1);
            }
         }

         if (this.happinessPercent > 100) {
            this.happinessPercent = 100;
         }

         // Each of sprites 4, 5 and 6 plays once up to its last frame when its threshold is
         // reached, then stays there; it snaps back to frame 0 once the percentage falls below.
         if (this.firstMilestonePercent <= this.happinessPercent) {
            if (this.mHappinessBarGraphics[4].getCurrentFrameIndex() != this.mHappinessBarGraphics[4].getFrameCount() - 1) {
               this.mHappinessBarGraphics[4].logicUpdate(_dt);
            }
         } else if (this.mHappinessBarGraphics[4].getCurrentFrameIndex() != 0) {
            this.mHappinessBarGraphics[4].setAnimationFrame(0);
         }

         if (this.mScoreTotal <= this.happinessPercent) {
            if (this.mHappinessBarGraphics[5].getCurrentFrameIndex() != this.mHappinessBarGraphics[5].getFrameCount() - 1) {
               this.mHappinessBarGraphics[5].logicUpdate(_dt);
            }
         } else if (this.mHappinessBarGraphics[5].getCurrentFrameIndex() != 0) {
            this.mHappinessBarGraphics[5].setAnimationFrame(0);
         }

         if (this.happinessPercent == 100) {
            if (this.mHappinessBarGraphics[6].getCurrentFrameIndex() != this.mHappinessBarGraphics[6].getFrameCount() - 1) {
               this.mHappinessBarGraphics[6].logicUpdate(_dt);
            }
         } else if (this.mHappinessBarGraphics[6].getCurrentFrameIndex() != 0) {
            this.mHappinessBarGraphics[6].setAnimationFrame(0);
         }
      }

   }

   private int applyCardAction(int _actionID) {
      switch(_actionID) {
      case 0:
         this.canUpgradeTower = true;

         // A tower upgrade is offered only while no slot already holds upgrade level 5.
         for(short i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 5) {
               this.canUpgradeTower = false;
               break;
            }
         }

         this.areaBoardMode = 2;
         break;
      case 1:
         this.areaBoardMode = 7;
         break;
      case 2:
         this.areaBoardMode = 8;
         break;
      case 3:
         // If the selected slot is already upgraded, the selection moves to the first slot with no
         // upgrade; if none exists, the selection stays where it was.
         if (Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] > 0) {
            for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
               if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 0) {
                  this.selectedSlot = i;
                  break;
               }
            }
         }

         this.areaBoardMode = 5;
         break;
      case 4:
         // This is the reverse of action 3: the selection moves to the first upgraded slot when
         // the current one has none.
         if (Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0) {
            for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
               if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] > 0) {
                  this.selectedSlot = i;
                  break;
               }
            }
         }

         this.areaBoardMode = 4;
         break;
      case 5:
         this.addRollingScore(300, 1500, 0);
         this.areaBoardMode = 0;
         // A return of 2 ends the action right away and 1 is used for action 7; -1 means the board
         // mode switched and the action goes on there.
         return 2;
      case 6:
         // The selection starts at the first occupied slot, where -1 marks an empty one, before
         // the relations view opens.
         for(int i = 0; i < Game.smAreaSlotTowers[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1) {
               this.selectedSlot = i;
               break;
            }
         }

         this.updateTowerRelations();
         this.areaBoardMode = 9;
         break;
      case 7:
         return 1;
      case 8:
         this.areaBoardMode = 16;
         break;
      case 9:
         for(int i = 0; i < Game.smAreaSlotTowers[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1) {
               this.selectedSlot = i;
               break;
            }
         }

         this.updateTowerRelations();
         this.areaBoardMode = 26;
         break;
      case 10:
         // Each area has two entries in smAreaSuperActionArray: index area*2 holds a counter that
         // is set to 3 only when it is zero, and index area*2+1 records the last super action.
         if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 0) {
            Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 3;
         }

         Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1] = 10;
         this.canUpgradeTower = true;

         for(short i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 5) {
               this.canUpgradeTower = false;
               break;
            }
         }

         this.areaBoardMode = 2;
         break;
      case 11:
         // This takes up to 3 cards, or fewer when the card index is below 3; for example, index 1
         // gives 1.
         this.firstShuffleCount = Game.smAreaCardIndex[Map.smSelectedArea] - 3 < 0 ? (int)Game.smAreaCardIndex[Map.smSelectedArea] : 3;
         this.areaBoardMode = 22;
         break;
      case 12:
         if (Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] > 0) {
            for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
               if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 0) {
                  this.selectedSlot = i;
                  break;
               }
            }
         }

         this.areaBoardMode = 10;
         if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 0) {
            Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 3;
         }

         Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1] = 12;
         break;
      case 13:
         if (Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0) {
            for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
               if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] > 0) {
                  this.selectedSlot = i;
                  break;
               }
            }
         }

         this.areaBoardMode = 11;
         if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 0) {
            Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 3;
         }

         Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1] = 13;
         break;
      case 14:
         this.areaBoardMode = 13;
         Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1] = 14;
         if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 0) {
            Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 3;
         }
         break;
      case 15:
         this.areaBoardMode = 14;
         break;
      case 16: {
         // This picks a random start among the 4 towers and walks forward with wrap-around to the
         // first usable one. The loop never ends if no tower is usable, and a negative random
         // value would make the index negative.
         int i = Utils.getRandom() % 4;

         while(!GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, i)) {
            ++i;
            if (i >= 4) {
               i = 0;
            }
         }

         // The ban count of 4 is set here, but the message shows the literal "3".
         Game.smAreaBannedTowers[Map.smSelectedArea][i] = 4;
         this.createTextBox(Toolkit.replaceParameters(Toolkit.getText(271), new String[]{this.mTowerNames[i], "3"}));
         return 2;
      }
      case 17:
         this.mSelectedSlot = 2;
         this.areaBoardMode = 21;
         return 2;
      case 18: {
         int penalty = 0;

         for(int i = 0; i < Game.smAreaSlotTowers[Map.smSelectedArea].length; ++i) {
            // Each occupied slot costs 20 points unless it holds tower 2 or its upgrade bits
            // include 8. With three such slots the score drops by 60, and those slots are marked
            // with relation 2.
            if (Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1 && Game.smAreaSlotTowers[Map.smSelectedArea][i] != 2 && (Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][i] & 8) == 0) {
               penalty += 20;
               this.mTowerRelationArray[i] = 2;
            }
         }

         if (penalty > 0) {
            this.addRollingScore(-penalty, 1500, 0);
            this.areaBoardMode = 15;
         } else {
            this.createTextBox(Toolkit.getText(264));
            return 2;
         }
         break;
      }
      case 19:
         // This gives 0 when the area has no card index yet and 1 otherwise.
         this.mTimer = Game.smAreaCardIndex[Map.smSelectedArea] - 1 < 0 ? 0 : 1;
         this.areaBoardMode = 23;
         break;
      case 20:
         this.mTimer = Game.smAreaCardIndex[Map.smSelectedArea] - 3 < 0 ? (int)Game.smAreaCardIndex[Map.smSelectedArea] : 3;
         this.areaBoardMode = 23;
         this.addRollingScore(-300, 1500, 0);
         break;
      case 21:
         this.mTimer = Game.smAreaCardIndex[Map.smSelectedArea] - 5 < 0 ? (int)Game.smAreaCardIndex[Map.smSelectedArea] : 5;
         this.areaBoardMode = 23;
         this.addRollingScore(-500, 1500, 0);
         break;
      default:
         return 2;
      }

      return -1;
   }

   private void showPremiumCardOffer() {
      // A card index of 127 marks the premium offer as already used for the area, and the offer
      // needs at least the second milestone plus an unclaimed medal.
      if (Game.smAreaCardIndex[Map.smSelectedArea] != 127 && Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone() && (this.canClaimGold || this.canClaimSilver)) {
         int tempDistrictID;
         // Area 4 is the last, so it keeps its own id; every other area offers the next district's
         // card.
         if (Map.smSelectedArea == 4) {
            tempDistrictID = 4;
         } else {
            tempDistrictID = Map.smSelectedArea + 1;
         }

         this.textBox = new MyTextBox(Toolkit.getScreenWidth() * 8 / 10, Toolkit.getScreenHeight() * 80 / 100, 1);
         // A gold card is shown when gold is claimable, unless silver is also claimable and no
         // renovation is pending. In that case silver goes first, and mIsRenovating remembers the
         // gold for the next call.
         if ((!this.mIsRenovating || !this.canClaimGold) && (!this.canClaimGold || this.canClaimSilver)) {
            if (this.canClaimSilver) {
               this.textBox.setPremiumCardBox(tempDistrictID, false);
               this.mIsRenovating = this.canClaimGold;
               if (!this.mIsRenovating) {
                  Game.smAreaCardIndex[Map.smSelectedArea] = 127;
               }
            }
         } else {
            this.mIsRenovating = false;
            this.textBox.setPremiumCardBox(tempDistrictID, true);
            Game.smAreaCardIndex[Map.smSelectedArea] = 127;
         }
      }

   }

   // Clamps to the area's horizontal scroll bounds; the result is in 7-bit fixed point.
   private static int clampScrollX(int _x) {
      // Bounds are indexed by the selected area, so Map.smSelectedArea must be between 0 and 4.
      // Shifting left by 7 multiplies by 128, so 3 becomes 384.
      if (_x < -(Toolkit.getScreenWidth() - BOUNDS_TABLE[Map.smSelectedArea][0])) {
         _x = -(Toolkit.getScreenWidth() - BOUNDS_TABLE[Map.smSelectedArea][0]);
      } else if (_x > Toolkit.getScreenWidth() - BOUNDS_TABLE[Map.smSelectedArea][1]) {
         _x = Toolkit.getScreenWidth() - BOUNDS_TABLE[Map.smSelectedArea][1];
      }

      return _x << 7;
   }

   private void showDistrictUnlock() {
      String resourceFileName = "_none";
      // The milestones are checked from highest to lowest, so the best reached medal chooses the
      // sprite and the tracker suffix.
      if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get3rdHappinessMilestone()) {
         resourceFileName = "_gold";
         this.cursorSprite = ResourceManager.getAnimation(131246);
      } else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone()) {
         resourceFileName = "_silver";
         this.cursorSprite = ResourceManager.getAnimation(131244);
      } else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get1stHappinessMilestone()) {
         resourceFileName = "_bronze";
         this.cursorSprite = ResourceManager.getAnimation(131245);
      } else {
         this.cursorSprite = ResourceManager.getAnimation(131251);
      }

      this.cursorSprite.setAnimationFrame(0);
      this.animationLength = this.cursorSprite.getAnimationLength();
      this.setTutorial(19);
      if (Toolkit.getSoundEffectVolume() > 0) {
         DCGotham.aMusics[11].PlayMusic(false);
      }

      if (!DCGotham.openLite) {
         TrackerWrapper.sendTrackerLogEntry("Story_District_Unlock_" + (Map.smSelectedArea + 1) + resourceFileName);
      }

      this.headerText = Toolkit.getText(367);
      this.dialogMenu = new MenuObject();
      this.dialogMenu.setScreen(1, 1, 1);
      this.dialogMenu.setImageFonts(Game.smMenusFont, Game.smMenusFont, Game.smMenusFont);
      String medalText;
      if (Game.smAreaHappinessScore[Map.smSelectedArea] < this.levelArea.get1stHappinessMilestone()) {
         if (Map.smSelectedArea == 4) {
            medalText = Toolkit.getText(369);
         } else {
            medalText = Toolkit.getText(368);
         }
      } else {
         if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get3rdHappinessMilestone()) {
            String[] txtToConverted = new String[]{"" + (int)Game.smAreaHappinessScore[Map.smSelectedArea]};
            medalText = Toolkit.replaceParameters(Toolkit.getText(372), txtToConverted);
            // Medals only go up: gold also grants silver when that was not yet awarded, and the
            // stored medal is never lowered.
            if (Game.smAreaAwardMedals[Map.smSelectedArea] < 3) {
               this.canClaimGold = true;
               if (Game.smAreaAwardMedals[Map.smSelectedArea] < 2) {
                  this.canClaimSilver = true;
               }

               Game.smAreaAwardMedals[Map.smSelectedArea] = 3;
            }
         } else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone()) {
            String[] txtToConverted = new String[]{"" + (int)Game.smAreaHappinessScore[Map.smSelectedArea]};
            medalText = Toolkit.replaceParameters(Toolkit.getText(371), txtToConverted);
            if (Game.smAreaAwardMedals[Map.smSelectedArea] < 2) {
               Game.smAreaAwardMedals[Map.smSelectedArea] = 2;
               this.canClaimSilver = true;
            }
         } else {
            String[] txtToConverted = new String[]{"" + (int)Game.smAreaHappinessScore[Map.smSelectedArea]};
            medalText = Toolkit.replaceParameters(Toolkit.getText(370), txtToConverted);
            if (Game.smAreaAwardMedals[Map.smSelectedArea] <= 0) {
               Game.smAreaAwardMedals[Map.smSelectedArea] = 1;
            }
         }

         // When the next area still has cards to play, premium claims are turned off. A next area
         // score of -1 is raised to 0, which opens that area.
         if (Map.smSelectedArea + 1 < 5) {
            if (Game.smAreaCards[Map.smSelectedArea + 1] != null && Game.smAreaCardIndex[Map.smSelectedArea + 1] < Game.smAreaCards[Map.smSelectedArea + 1].length) {
               this.canClaimGold = false;
               this.canClaimSilver = false;
            }

            if (Game.smAreaHappinessScore[Map.smSelectedArea + 1] == -1) {
               Game.smAreaHappinessScore[Map.smSelectedArea + 1] = 0;
            }
         }

         Statistics.getInstance().setMax(17, 1);
         byte medalCount = 0;
         byte threeStarsMedalCount = 0;
         byte highTowerLevels = 0;

         for(byte ak = 0; ak < 5; ++ak) {
            if (Game.smAreaAwardMedals[ak] > 0) {
               ++medalCount;
            }

            if (Game.smAreaAwardMedals[ak] == 3) {
               ++threeStarsMedalCount;
            }

            // Only areas from index 2 on with at least a silver medal count toward this
            // achievement, and the count stops at the achievement's target.
            if (ak >= 2 && Game.smAreaAwardMedals[ak] >= 2 && Game.smAreaSlotTowers[ak] != null) {
               for(byte i = 0; i < Game.smAreaSlotTowers[ak].length; ++i) {
                  if (Game.smAreaSlotTowers[ak][i] == 2 && highTowerLevels < Tuner.ACHIEVEMENTS[28][1]) {
                     ++highTowerLevels;
                  }
               }
            }
         }

         Statistics.getInstance().setMax(18, medalCount);
         Statistics.getInstance().setMax(19, threeStarsMedalCount);
         Statistics.getInstance().setMax(20, highTowerLevels);
      }

      this.dialogMenu.setItem(0, 1, medalText, (String[])null, -1);
      this.dialogMenu.setStyle(2);
      // The text menu starts under the sprite's part below its pivot, so the medal art and the
      // text do not overlap.
      int pivotYWithOffset = this.cursorSprite.getHeight() - this.cursorSprite.getPivotY();
      this.dialogMenu.setBounds(0, SCREEN_HEIGHT_31 + pivotYWithOffset, Toolkit.getScreenWidth(), Toolkit.getScreenHeight() - SCREEN_HEIGHT_31 - pivotYWithOffset);
      if (Map.smSelectedArea < 4) {
         boolean hasExtraEmptySpaces = false;
         byte i = 0;

         // An empty slot counts only when its offset is neither 1 nor -1. With no such slot left,
         // the area is full and its achievement is tried.
         while(i < this.mAreaWidth * this.mAreaHeight) {
            if (this.mSlotOffsets[i] == 1 || this.mSlotOffsets[i] == -1 || Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1) {
               ++i;
               continue;
            }

            hasExtraEmptySpaces = true;
            break;
         }

         if (!hasExtraEmptySpaces && Statistics.getInstance().setMax(Map.smSelectedArea + 8, Tuner.ACHIEVEMENTS[Map.smSelectedArea + 16][1])) {
            this.checkAchievementBox();
         }
      }

      this.updateButtonStates();
   }

   // Clamps to the area's vertical scroll bounds; the result is in 7-bit fixed point.
   private static int clampScrollY(int _y) {
      if (_y < -(Toolkit.getScreenHeight() - BOUNDS_TABLE[Map.smSelectedArea][2])) {
         _y = -(Toolkit.getScreenHeight() - BOUNDS_TABLE[Map.smSelectedArea][2]);
      } else if (_y > Toolkit.getScreenHeight() - BOUNDS_TABLE[Map.smSelectedArea][3]) {
         _y = Toolkit.getScreenHeight() - BOUNDS_TABLE[Map.smSelectedArea][3];
      }

      return _y << 7;
   }

   private void updateCardDisplay() {
      if (this.characterInfo.isCharacterInfoScreenEnded()) {
         // The card currently shown is found through the area's card index, which must be smaller
         // than the card array length at this point.
         byte tempCard = Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]];
         this.mHudGraphics[16].setAnimationFrame(GRAPHIC_INDEX_MAP[Tuner.CARDS[tempCard][this.cardMenu.getSelectedItem()]]);
         if (this.actionEnabled[this.cardMenu.getSelectedItem()]) {
            this.actionMenu.changeItemText(0, Card.getActionDescription(Tuner.CARDS[tempCard][this.cardMenu.getSelectedItem()]));
         } else {
            this.actionMenu.changeItemText(0, Card.getDisableActionDescription(Tuner.CARDS[tempCard][this.cardMenu.getSelectedItem()]));
         }

         if (this.actionEnabled[this.cardMenu.getSelectedItem()]) {
            byte color = Card.getCardType(tempCard);
            this.cardMenu.setSelectedItemBackgroundColor(Tuner.CARD_ACTION_SELECTOR_COLORS[color]);
         } else {
            // Disabled actions get a fixed grey background in place of the card type color.
            this.cardMenu.setSelectedItemBackgroundColor(10921638);
         }

         this.updateItemButtons();
      }

   }
}
