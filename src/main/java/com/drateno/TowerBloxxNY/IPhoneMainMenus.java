/*
 * Runs the front-end menu screens as a state machine held in menuState and nextState. A request
 * from setNextState, or from load step 3, starts an exit animation in startTransition.
 * updateTransition counts that animation down over 375 units, then calls enterState to build the
 * new screen's button set, and startTransition again to play the entry animation. load must run
 * steps 0 to 3 in order, because later steps read the layout, buttons and sprites made by earlier
 * ones. Each frame, logicUpdate turns button events into screen changes, sound changes or an int
 * array for the caller, and doDraw paints the current screen.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most state belongs to the instance, but menuSprites, textIds, trackerSent and buttonDefs are
 * static, so every instance shares them, and load step 0 replaces menuSprites outright.
 */
public class IPhoneMainMenus {
   /**
    * The switch statements below test literal numbers rather than these constants, so renumbering
    * a constant changes no behaviour unless the matching case labels change too.
    */
   public static final int MENU_STATE_MAIN_MENU = 0;
   public static final int MENU_STATE_PLAY_MENU = 1;
   public static final int MENU_STATE_TOOLBOX = 2;
   public static final int MENU_STATE_PROFILE_MENU = 3;
   public static final int MENU_STATE_INSTRUCTIONS_MAIN_MENU = 4;
   public static final int MENU_STATE_SETTINGS_MENU = 5;
   public static final int MENU_STATE_PHONE_MUSIC_BROWSER = 6;
   public static final int MENU_STATE_LANGUAGE = 7;
   public static final int MENU_STATE_TROPHY_SCREEN = 11;
   public static final int MENU_STATE_HIGHSCORE_SCREEN = 12;
   public static final int MENU_STATE_TOWER_COMPARISON = 13;
   public static final int MENU_STATE_INSTRUCTIONS_1_SCREEN = 14;
   public static final int MENU_STATE_INSTRUCTIONS_2_SCREEN = 15;
   public static final int MENU_STATE_INSTRUCTIONS_3_SCREEN = 16;
   public static final int MENU_STATE_INSTRUCTIONS_4_SCREEN = 17;
   public static final int MENU_STATE_INSTRUCTIONS_5_SCREEN = 18;
   public static final int MENU_STATE_INSTRUCTIONS_6_SCREEN = 19;
   public static final int MENU_STATE_INSTRUCTIONS_7_SCREEN = 20;
   public static final int MENU_STATE_INSTRUCTIONS_8_SCREEN = 21;
   public static final int MENU_STATE_ABOUT_SCREEN = 22;
   public static final int MENU_STATE_CONFIRMATION = 23;
   public static final int MENU_STATE_CHALLENGE_MENU = 24;
   public static final int MENU_STATE_UPSELL = 25;
   public static final int MENU_STATE_TOWER_HEIGHT_SELECTION = 26;
   public static final int MENU_HEIGHT_SELECT = 27;
   /**
    * The fifteen challenges form three groups of five; load step 1 picks a challenge button
    * graphic per group (0-4, 5-9, 10-14), and enterState cycles frames with challenge % 5 + 1.
    */
   public static final int CHALLENGE_BUILD_START_INDEX = 0;
   public static final int CHALLENGE_HAPPINESS_START_INDEX = 5;
   public static final int CHALLENGE_FIX_START_INDEX = 10;
   /**
    * In nextState, -1 means no change is pending; in menuState it means no screen is shown, so
    * startTransition skips the exit animation and enters directly.
    */
   public static final int MENU_STATE_NONE = -1;
   /**
    * Slot 3 is the panel sprite whose elapsed time the transitions drive; drawScrollPanel uses
    * slot 6 as the top cap, 5 as the tiled middle, 4 as the bottom cap and 7 as the title banner.
    */
   private static SpriteObject[] menuSprites;
   /**
    * Holds two text ids per instruction page, title first and body second, so page p reads entries
    * 2p and 2p + 1.
    */
   private static final int[] textIds;
   /**
    * BUTTON_ values index buttons and buttonDefs, but logicUpdate switches on the event id stored
    * in column 2 of buttonDefs, which usually differs from the index (button 0 raises event 0,
    * button 32 raises event 4).
    */
   public static final int BUTTON_PLAY_MENU = 0;
   public static final int BUTTON_GMG = 1;
   public static final int BUTTON_JOIN_NOW = 2;
   public static final int BUTTON_QUICK_GAME = 3;
   public static final int BUTTON_BOARD_GAME = 4;
   public static final int BUTTON_CO_OP = 6;
   public static final int BUTTON_TIME_ATTACK = 5;
   public static final int BUTTON_CHALLENGE = 7;
   public static final int BUTTON_TOOLBOX = 8;
   public static final int BUTTON_PROFILE = 9;
   public static final int BUTTON_INSTRUCTIONS = 10;
   public static final int BUTTON_SETTINGS = 11;
   public static final int BUTTON_ABOUT = 12;
   public static final int BUTTON_TROPHY_GALLERY = 13;
   public static final int BUTTON_HIGHSCORE = 14;
   public static final int BUTTON_TOWER_COMPARISON = 15;
   public static final int BUTTON_INSTRUCTION_1 = 16;
   public static final int BUTTON_INSTRUCTION_2 = 17;
   public static final int BUTTON_INSTRUCTION_3 = 18;
   public static final int BUTTON_INSTRUCTION_4 = 19;
   public static final int BUTTON_INSTRUCTION_5 = 20;
   public static final int BUTTON_INSTRUCTION_6 = 21;
   public static final int BUTTON_INSTRUCTION_7 = 22;
   public static final int BUTTON_INSTRUCTION_8 = 23;
   public static final int BUTTON_MUSIC = 24;
   public static final int BUTTON_SFX = 25;
   public static final int BUTTON_IPOD = 26;
   public static final int BUTTON_RESET = 27;
   public static final int BUTTON_LANGUAGE = 28;
   public static final int BUTTON_UP = 29;
   public static final int BUTTON_DOWN = 30;
   public static final int BUTTON_UPSELL = 31;
   public static final int BUTTON_BACK = 32;
   public static final int BUTTON_NONE = -1;
   public static final int BUTTON_GET_FULL = 33;
   public static final int BUTTON_TROPHY_MENU_RIGHT = 34;
   public static final int BUTTON_TROPHY_MENU_LEFT = 35;
   public static final int BUTTON_HEIGHT_SELECT_10 = 36;
   public static final int BUTTON_HEIGHT_SELECT_20 = 37;
   public static final int BUTTON_HEIGHT_SELECT_30 = 38;
   public static final int BUTTON_HEIGHT_SELECT_4O = 39;
   public static final int BUTTON_SHARETOFRIENDS = 40;
   public static final int BUTTON_TO_HELP = 41;
   public static final int BUTTON_BACK_1 = 42;
   /**
    * load step 1 allocates 43 buttons with a literal of the same value, so adding a button means
    * changing both and adding a buttonDefs row.
    */
   public static final int BUTTON_COUNT = 43;
   /**
    * Being static, this limits the play-menu tracker entry to one send for all instances.
    */
   private static boolean trackerSent;
   private static boolean statusFlag;
   /**
    * One row per button index, read by load step 1; column 4 picks the layout row that supplies
    * the button's position and size.
    */
   private static final int[][] buttonDefs;
   /**
    * Counts down from 375 in both phases; transitionPhase 0 is the entry animation and 1 is the
    * exit animation.
    */
   private int transitionTimer;
   private int transitionPhase;
   /**
    * Set only by an immediate setNextState(25) under openLite; load step 3 consumes it and forces
    * the upsell screen.
    */
   private boolean pendingUpsell;
   /**
    * pressX, pressY and pointerDown record where a pointer gesture began, so pointerEventOccurred
    * can compare it with the release point for trophy swipes.
    */
   private int pressX;
   private int pressY;
   private boolean pointerDown;
   /**
    * While non-null this box is modal: logicUpdate handles only it, pointer events go only to it,
    * and doDraw fades the screen behind it.
    */
   private MyTextBox popupBox;
   private boolean landscape;
   /**
    * Created by showMessage only once upsellFont is loaded; doDraw draws it on the upsell screen.
    */
   private MyTextBox messageBox;
   private int menuState;
   private int nextState;
   /**
    * A value of 1 marks screens with an active scroll box (instruction and about pages), which
    * then gets update and pointer calls; enterState sets 2 and 3 for upsell and challenges.
    */
   private int subState;
   /**
    * Drawn over the scroll panel's banner; enterState clears it on every call, so a screen keeps a
    * title only if its case sets one.
    */
   private String titleText;
   /**
    * doDraw paints nothing while this is true; load step 3 clears it.
    */
   private boolean suspended;
   /**
    * Indexes into buttons for the current screen. The order matters, because logicUpdate keeps the
    * first event in this order and pointer dispatch stops at the first button that consumes the
    * event.
    */
   private int[] visibleButtons;
   private Button[] buttons;
   /**
    * Built only when openLite is false, indexed by challenge number 0-14 to match
    * Game.smChallenges.
    */
   private Button[] challengeButtons;
   private MenuLayout layout;
   private MenusScrollingTextbox scrollBox;
   private MenusTextField titleField;
   private Image backgroundImage;
   private Image upsellBackground;
   private Image upsellFont;
   /**
    * Index into Tuner.ACHIEVEMENTS; arrow buttons and swipes wrap it at both ends.
    */
   private int selectedAchievement;
   private MenuObject achievementMenu;
   private String[] achievementTexts;
   private SpriteObject[] achievementSprites;
   private SpriteObject[] backgroundSprites;
   /**
    * When true and a background track index is set, the next logicUpdate clears the flag and
    * restarts that track, provided music volume is above zero.
    */
   private boolean soundPending;
   private String[] upsellTexts;
   private MenusTextField upsellField;
   /**
    * Both stay -1 until setSounds; the music restart in logicUpdate is skipped while
    * backgroundMusicIndex is -1.
    */
   private int backgroundMusicIndex;
   private int clickSoundIndex;
   /**
    * While true, logicUpdate advances only the animation and returns null, so no button input is
    * handled mid-transition.
    */
   private boolean transitioning;
   /**
    * Created in the constructor rather than in load because load step 0 calls init on it and
    * unload keeps the object.
    */
   private TowerComparison towerComparison;

   /**
    * Sets only the sound indexes and the tower comparison; everything else waits for load.
    */
   public IPhoneMainMenus() {
      this.backgroundMusicIndex = -1;
      this.clickSoundIndex = -1;
      this.transitioning = false;
      this.towerComparison = new TowerComparison();
   }

   /**
    * Sets up the next animation phase from nextState. A real target either enters at once, when no
    * screen is shown, or first exits the current screen. updateTransition later calls enterState
    * and then this method again; by then nextState is -1, so the -1 case plays the entry. Example:
    * from main menu 0, setNextState(5, false) exits with phase 1; after 375 units enterState makes
    * menuState 5, and this method then runs case -1 to animate the settings buttons in.
    */
   private void startTransition() {
      // Set before the switch so every path, including targets with no animation case, marks a
      // transition as running.
      this.transitioning = true;
      this.transitionTimer = 0;
      System.out.println("mMenuState = " + this.menuState);
      switch(this.nextState) {
      // -1 means the new screen is already in place (enterState has committed it), so only the
      // entry animation remains: the timer starts full and the buttons take their entry state 3.
      case -1:
         this.transitionTimer = 375;
         this.transitionPhase = 0;

         for(int i = 0; i < this.visibleButtons.length; ++i) {
            this.buttons[this.visibleButtons[i]].changeButtonState(3);
         }

         return;
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 7:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 24:
      case 25:
      case 27:
         this.transitionTimer = 375;
         // menuState is -1 after load step 3 or an immediate setNextState, when there is no old
         // screen to animate out.
         if (this.menuState == -1) {
            this.transitionPhase = 0;
            // enterState must run before the loop because it replaces visibleButtons; the loop
            // then puts the new screen's buttons into entry state 3.
            this.enterState();

            for(int i = 0; i < this.visibleButtons.length; ++i) {
               this.buttons[this.visibleButtons[i]].changeButtonState(3);
            }

            return;
         }

         // An old screen is showing, so its buttons take exit state 4 and enterState is deferred
         // until updateTransition finishes the countdown.
         this.transitionPhase = 1;

         for(int i = 0; i < this.visibleButtons.length; ++i) {
            this.buttons[this.visibleButtons[i]].changeButtonState(4);
         }
         break;
      case 6:
      case 8:
      case 9:
      case 10:
      case 23:
      case 26:
      default:
         return;
      }

   }

   /**
    * Counts the timer down by elapsed, clamps it at zero and drives the panel sprite. In phase 0
    * the sprite time equals the remaining timer, so it runs from 375 down to 0. In phase 1 it is
    * 375 minus the timer, so it runs from 0 up to 375. Example: phase 1 with timer 375 and elapsed
    * 100 leaves timer 275 and sprite time 100.
    */
   private void updateTransition(int elapsed) {
      boolean exitFinished = false;
      boolean enterFinished = false;
      if (this.transitionPhase == 0) {
         this.transitionTimer -= elapsed;
         if (this.transitionTimer <= 0) {
            this.transitionTimer = 0;
            enterFinished = true;
         }

         // The panel sprite is moved only for the listed states (1, 2, 3, 5, 7, 24, 27 here); each
         // then falls through into the break group, and the remaining states leave it alone.
         switch(this.menuState) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 7:
         case 24:
         case 27:
            this.menuSprites[3].setElapsedTime(this.transitionTimer);
         case 0:
         case 4:
         case 6:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 25:
         case 26:
         default:
            break;
         }
      } else if (this.transitionPhase == 1) {
         this.transitionTimer -= elapsed;
         if (this.transitionTimer <= 0) {
            this.transitionTimer = 0;
            exitFinished = true;
         }

         // In the exit phase state 27 sits in the break group, so its panel sprite is not driven
         // here, unlike the entry phase above.
         switch(this.menuState) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 7:
         case 24:
            this.menuSprites[3].setElapsedTime(375 - this.transitionTimer);
         case 0:
         case 4:
         case 6:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 25:
         case 26:
         case 27:
         default:
            break;
         }
      }

      // Buttons advance their own entry or exit animation every tick, whichever phase is running.
      for(int i = 0; i < this.visibleButtons.length; ++i) {
         this.buttons[this.visibleButtons[i]].logicUpdate(elapsed);
      }

      // Entry done: buttons go to idle state 0 and the panel sprite is reset to time 0, its
      // settled frame for the entry direction.
      if (enterFinished) {
         this.transitioning = false;

         for(int i = 0; i < this.visibleButtons.length; ++i) {
            this.buttons[this.visibleButtons[i]].changeButtonState(0);
         }

         this.menuSprites[3].setElapsedTime(0);
      } else if (exitFinished) {
         // Exit done: the panel is held at 374, the end of the 0-375 range it just played, then
         // enterState switches screens and startTransition starts the entry.
         this.menuSprites[3].setElapsedTime(374);
         this.transitioning = false;
         this.enterState();
         this.startTransition();
      }

   }

   /**
    * Replaces the body text in the scroll box. Removing the old field first keeps a single field
    * in the box. The field width matches the box width from layout row 17 (set in load step 2),
    * and the scrolling area is sized to the wrapped text height, so the up and down arrows reflect
    * any overflow. Needs load step 2 to have created scrollBox.
    */
   private void setScrollingTitle(String text) {
      this.scrollBox.removeComponent(this.titleField);
      this.titleField = new MenusTextField();
      this.titleField.setFont(Game.smTitleFont);
      this.titleField.setWidth(this.layout.getLayoutCoordinate(17, 2));
      this.titleField.setText(text);
      this.titleField.setX(0);
      this.titleField.setY(0);
      this.titleField.setAlignment(20);
      this.scrollBox.addComponent(this.titleField);
      this.scrollBox.setScrollingAreaHeight(this.titleField.getHeight());
   }

   /**
    * During a transition only buttons that have transition images are drawn. Buttons 29 and 30
    * (scroll arrows) are drawn only while the scroll box reports the matching arrow as visible.
    */
   private void drawButtons(Graphics graphics) {
      if (this.visibleButtons != null) {
         for(int i = 0; i < this.visibleButtons.length; ++i) {
            if (!this.transitioning || this.buttons[this.visibleButtons[i]].hasTransitionImages()) {
               boolean visible = false;
               if (!this.transitioning || this.buttons[this.visibleButtons[i]].hasTransitionImages()) {
                  visible = true;
               }

               if (this.visibleButtons[i] == 29) {
                  visible = this.scrollBox.isUpArrowVisible();
               }

               if (this.visibleButtons[i] == 30) {
                  visible = this.scrollBox.isDownArrowVisible();
               }

               if (visible) {
                  this.buttons[this.visibleButtons[i]].doDraw(graphics);
               }
            }
         }
      }

      // Challenge buttons exist only when openLite is false, so this is guarded the same way; the
      // flag passed is whether that challenge's entry in Game.smChallenges equals 2.
      if (!DCGotham.openLite && this.menuState == 24) {
         for(int i = 0; i < this.challengeButtons.length; ++i) {
            if (!this.transitioning) {
               this.challengeButtons[i].drawChallengeButton(graphics, Game.smChallenges[i] == 2);
            }
         }
      }

   }

   /**
    * Draws a panel centred on centerX and centerY: top cap, tiled middle, bottom cap, then a
    * banner with titleText. During a transition it slides vertically by a share of the screen
    * height.
    */
   private void drawScrollPanel(Graphics graphics, int centerX, int centerY, int width, int height, int titleX, int titleY) {
      int top = centerY - (height >> 1);
      if (this.transitioning) {
         if (this.transitionPhase == 0) {
            // Entry moves the panel up by timer * screenHeight / 375, shrinking to 0 as the timer
            // runs out; multiplying before dividing keeps integer precision. With a 480-pixel
            // screen and timer 187: 187 * 480 / 375 = 239, so the panel sits 239 pixels above its
            // rest position.
            top -= this.transitionTimer * Toolkit.getScreenHeight() / 375;
         } else {
            // Exit grows the offset from 0 to the full screen height, so the panel slides up and
            // off.
            top -= (375 - this.transitionTimer) * Toolkit.getScreenHeight() / 375;
         }
      }

      int bottom = top + height;
      // The clip stops a bottom-cap height short of the panel's end, so the last middle tile
      // cannot spill past where the bottom cap is drawn.
      graphics.setClip(centerX - (width >> 1), top, width, height - this.menuSprites[4].getHeight());

      // Middle tiles start below the top cap and repeat by their own height until the bottom cap's
      // start.
      for(int i = top + this.menuSprites[6].getHeight(); i <= bottom - this.menuSprites[4].getHeight(); i += this.menuSprites[5].getHeight()) {
         this.menuSprites[5].draw(graphics, centerX, i);
      }

      // The clip is restored to the full screen before the caps are drawn, since the clip above
      // would cut them off.
      graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
      this.menuSprites[6].draw(graphics, centerX, top);
      this.menuSprites[4].draw(graphics, centerX, bottom);
      // The banner and title wait until the slide ends, so they never move with the panel.
      if (!this.transitioning) {
         this.menuSprites[7].draw(graphics, titleX, titleY);
         if (this.titleText != null) {
            // The title is raised by half the font height so it is centred on the banner's y; it
            // is clipped to the panel width, and 17 has the value of Graphics.HCENTER |
            // Graphics.TOP.
            Game.smTitleFont.drawStringClipped(graphics, this.titleText, titleX, titleY - (Game.smTitleFont.getHeight() >> 1), 17, width);
         }
      }

   }

   /**
    * Builds the screen for nextState: the visible button indexes, button locks and layouts,
    * subState and titleText. It then commits menuState = nextState and clears nextState. Buttons
    * are shared across screens, so each case resets the locks and back-button layout it depends
    * on. For -1 it returns before committing, leaving menuState unchanged. The listed no-op states
    * keep the previous visibleButtons but are still committed.
    */
   private void enterState() {
      this.titleText = null;
      System.out.println("mNextState = " + this.nextState);
      switch(this.nextState) {
      case -1:
         return;
      case 0:
         // Under openLite the main menu adds button 31, whose buttonDefs row uses layout row 59.
         // Otherwise button 2 is moved onto that same row 59.
         if (DCGotham.openLite) {
            this.visibleButtons = new int[7];
            this.visibleButtons[0] = 0;
            this.visibleButtons[1] = 1;
            this.visibleButtons[2] = 8;
            this.visibleButtons[3] = 2;
            this.visibleButtons[4] = 31;
            this.visibleButtons[5] = 40;
            this.visibleButtons[6] = 41;
         } else {
            this.visibleButtons = new int[6];
            this.visibleButtons[0] = 0;
            this.visibleButtons[1] = 1;
            this.visibleButtons[2] = 8;
            this.visibleButtons[3] = 2;
            this.visibleButtons[4] = 40;
            this.visibleButtons[5] = 41;
            this.buttons[2].setLayout(this.layout.getLayoutCoordinate(59, 4), this.layout.getLayoutCoordinate(59, 5), this.layout.getLayoutCoordinate(59, 2), this.layout.getLayoutCoordinate(59, 3));
         }

         this.subState = 0;
         break;
      case 1:
         // Play menu: buttons 3 to 7 plus back (32); 3, 4 and 5 raise type-1 events, which
         // logicUpdate returns to the caller unhandled.
         this.visibleButtons = new int[6];
         this.visibleButtons[0] = 3;
         this.visibleButtons[1] = 4;
         this.visibleButtons[2] = 5;
         this.visibleButtons[3] = 6;
         this.visibleButtons[4] = 7;
         this.visibleButtons[5] = 32;
         if (DCGotham.openLite) {
            if (!trackerSent) {
               TrackerWrapper.sendTrackerLogEntry("Menu_PlayMenu");
               trackerSent = true;
            }

            // In the lite build buttons 5 and 7 are locked. They are unlocked again on every entry
            // otherwise, because the Button objects are shared between states.
            this.buttons[5].setButtonLock(true);
            this.buttons[7].setButtonLock(true);
         } else {
            this.buttons[5].setButtonLock(false);
            this.buttons[7].setButtonLock(false);
         }

         // The back button sits at layout row 2 (its buttonDefs default) on some screens and row
         // 61 on others, so every case that shows it sets its layout again.
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(2, 4), this.layout.getLayoutCoordinate(2, 5), this.layout.getLayoutCoordinate(2, 2), this.layout.getLayoutCoordinate(2, 3));
         this.subState = 0;
         break;
      case 2:
         // Toolbox shows buttons 9, 10 and 12 plus back; under openLite button 9 is locked, and it
         // is unlocked otherwise because the same object is reused on every entry.
         this.visibleButtons = new int[4];
         this.visibleButtons[0] = 9;
         this.visibleButtons[1] = 10;
         this.visibleButtons[2] = 12;
         this.visibleButtons[3] = 32;
         if (DCGotham.openLite) {
            this.buttons[9].setButtonLock(true);
         } else {
            this.buttons[9].setButtonLock(false);
         }

         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(2, 4), this.layout.getLayoutCoordinate(2, 5), this.layout.getLayoutCoordinate(2, 2), this.layout.getLayoutCoordinate(2, 3));
         this.subState = 0;
         break;
      case 3:
         this.visibleButtons = new int[4];
         this.visibleButtons[0] = 13;
         this.visibleButtons[1] = 14;
         this.visibleButtons[2] = 15;
         this.visibleButtons[3] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(2, 4), this.layout.getLayoutCoordinate(2, 5), this.layout.getLayoutCoordinate(2, 2), this.layout.getLayoutCoordinate(2, 3));
         this.subState = 0;
         break;
      case 4:
         // Instructions index: eight page buttons 16-23 plus back; under openLite pages at indexes
         // 20, 21 and 23 are locked.
         this.visibleButtons = new int[9];
         this.visibleButtons[0] = 16;
         this.visibleButtons[1] = 17;
         this.visibleButtons[2] = 18;
         this.visibleButtons[3] = 19;
         this.visibleButtons[4] = 20;
         this.visibleButtons[5] = 21;
         this.visibleButtons[6] = 22;
         this.visibleButtons[7] = 23;
         this.visibleButtons[8] = 32;
         if (DCGotham.openLite) {
            this.buttons[20].setButtonLock(true);
            this.buttons[21].setButtonLock(true);
            this.buttons[23].setButtonLock(true);
         } else {
            this.buttons[20].setButtonLock(false);
            this.buttons[21].setButtonLock(false);
            this.buttons[23].setButtonLock(false);
         }

         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(61, 4), this.layout.getLayoutCoordinate(61, 5), this.layout.getLayoutCoordinate(61, 2), this.layout.getLayoutCoordinate(61, 3));
         this.subState = 0;
         this.titleText = Toolkit.getText(103);
         break;
      case 5:
         this.visibleButtons = new int[3];
         this.visibleButtons[0] = 24;
         this.visibleButtons[1] = 25;
         this.visibleButtons[2] = 32;
         // Music and sound switches get their layout rows 8 and 9 again on each entry, as the back
         // button does.
         this.buttons[24].setLayout(this.layout.getLayoutCoordinate(8, 4), this.layout.getLayoutCoordinate(8, 5), this.layout.getLayoutCoordinate(8, 2), this.layout.getLayoutCoordinate(8, 3));
         this.buttons[25].setLayout(this.layout.getLayoutCoordinate(9, 4), this.layout.getLayoutCoordinate(9, 5), this.layout.getLayoutCoordinate(9, 2), this.layout.getLayoutCoordinate(9, 3));
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(2, 4), this.layout.getLayoutCoordinate(2, 5), this.layout.getLayoutCoordinate(2, 2), this.layout.getLayoutCoordinate(2, 3));
         this.subState = 0;
         break;
      case 6:
      case 8:
      case 9:
      case 10:
      case 23:
      case 26:
      default:
         break;
      case 7:
         this.visibleButtons = new int[6];

         int i;
         for(i = 0; i < 5; ++i) {
            this.visibleButtons[i] = 43 + i;
         }

         // The loop leaves i at 5, so the back button takes the sixth and last slot.
         this.visibleButtons[i] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(2, 4), this.layout.getLayoutCoordinate(2, 5), this.layout.getLayoutCoordinate(2, 2), this.layout.getLayoutCoordinate(2, 3));
         this.subState = 0;
         this.titleText = Toolkit.getText(31);
         break;
      case 11:
         this.visibleButtons = new int[3];
         // Buttons 35 and 34 raise events 18 and 19, which step selectedAchievement back and
         // forward.
         this.visibleButtons[0] = 35;
         this.visibleButtons[1] = 34;
         this.visibleButtons[2] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(61, 4), this.layout.getLayoutCoordinate(61, 5), this.layout.getLayoutCoordinate(61, 2), this.layout.getLayoutCoordinate(61, 3));
         this.titleText = Toolkit.getText(107);
         this.subState = 0;
         break;
      case 12:
         this.visibleButtons = new int[1];
         this.visibleButtons[0] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(2, 4), this.layout.getLayoutCoordinate(2, 5), this.layout.getLayoutCoordinate(2, 2), this.layout.getLayoutCoordinate(2, 3));
         this.titleText = Toolkit.getText(106);
         this.subState = 0;
         break;
      case 13:
         this.visibleButtons = new int[1];
         this.visibleButtons[0] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(61, 4), this.layout.getLayoutCoordinate(61, 5), this.layout.getLayoutCoordinate(61, 2), this.layout.getLayoutCoordinate(61, 3));
         this.titleText = Toolkit.getText(106);
         this.subState = 0;
         break;
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
         // Every instruction page shares one screen: the scroll box resets, the arrows and back
         // are shown, and subState 1 turns on scrolling. The page is nextState - 14; for state 16,
         // page 2 uses textIds[4] (98) as title and textIds[5] (410) as body.
         this.scrollBox.reset();
         this.visibleButtons = new int[3];
         this.visibleButtons[0] = 29;
         this.visibleButtons[1] = 30;
         this.visibleButtons[2] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(61, 4), this.layout.getLayoutCoordinate(61, 5), this.layout.getLayoutCoordinate(61, 2), this.layout.getLayoutCoordinate(61, 3));
         this.subState = 1;
         // textIds holds a title and a body text id per instruction page
         int page = this.nextState - 14;
         this.titleText = Toolkit.getText(textIds[page * 2]);
         this.setScrollingTitle(Toolkit.getText(textIds[page * 2 + 1]));
         break;
      // The about text is two strings joined, the first chosen by openLite; its title is set after
      // the body.
      case 22:
         this.scrollBox.reset();
         this.visibleButtons = new int[3];
         this.visibleButtons[0] = 29;
         this.visibleButtons[1] = 30;
         this.visibleButtons[2] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(61, 4), this.layout.getLayoutCoordinate(61, 5), this.layout.getLayoutCoordinate(61, 2), this.layout.getLayoutCoordinate(61, 3));
         this.subState = 1;
         if (DCGotham.openLite) {
            this.setScrollingTitle(Toolkit.getText(19) + Toolkit.getText(23));
         } else {
            this.setScrollingTitle(Toolkit.getText(18) + Toolkit.getText(23));
         }

         this.titleText = Toolkit.getText(105);
         break;
      case 24:
         this.visibleButtons = new int[1];
         this.visibleButtons[0] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(61, 4), this.layout.getLayoutCoordinate(61, 5), this.layout.getLayoutCoordinate(61, 2), this.layout.getLayoutCoordinate(61, 3));

         // A challenge whose Game.smChallenges entry is 0 shows frame 0; any other shows frame
         // challenge % 5 + 1, so each group of five cycles frames 1 to 5. Challenge 7 gives 7 % 5
         // + 1 = 3.
         for(int challenge = 0; challenge < 15; ++challenge) {
            if (Game.smChallenges[challenge] == 0) {
               this.challengeButtons[challenge].setButtonFrame(0);
            } else {
               this.challengeButtons[challenge].setButtonFrame(challenge % 5 + 1);
            }
         }

         this.subState = 3;
         this.titleText = Toolkit.getText(101);
         break;
      case 25:
         // Upsell shows only the back button; doDraw draws its own background and message for
         // state 25.
         this.visibleButtons = new int[1];
         this.visibleButtons[0] = 32;
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(61, 4), this.layout.getLayoutCoordinate(61, 5), this.layout.getLayoutCoordinate(61, 2), this.layout.getLayoutCoordinate(61, 3));
         this.subState = 2;
         break;
      case 27:
         // Height selection shows buttons 36-39 plus back; all four raise type-1 events, which
         // logicUpdate returns to the caller.
         this.visibleButtons = new int[5];
         this.visibleButtons[0] = 36;
         this.visibleButtons[1] = 37;
         this.visibleButtons[2] = 38;
         this.visibleButtons[3] = 39;
         this.visibleButtons[4] = 32;
         this.buttons[6].setLayout(this.layout.getLayoutCoordinate(11, 4), this.layout.getLayoutCoordinate(11, 5), this.layout.getLayoutCoordinate(11, 2), this.layout.getLayoutCoordinate(11, 3));
         this.buttons[32].setLayout(this.layout.getLayoutCoordinate(2, 4), this.layout.getLayoutCoordinate(2, 5), this.layout.getLayoutCoordinate(2, 2), this.layout.getLayoutCoordinate(2, 3));
         this.subState = 0;
      }

      // Compared before menuState is overwritten. Leaving the main menu reports event 1 to
      // smChocolateBar; arriving at it from another state, including -1, reports event 0 to both
      // modules.
      if (this.menuState != this.nextState) {
         if (this.menuState == 0) {
            DCGotham.smChocolateBar.moduleEventOccurred(1);
         } else if (this.nextState == 0) {
            DCGotham.smChocolateBar.moduleEventOccurred(0);
            DCGotham.smRegisteration.moduleEventOccurred(0);
         }
      }

      // Committing here is what makes a later startTransition see menuState == nextState cases
      // correctly and treat -1 as "entry only".
      this.menuState = this.nextState;
      this.nextState = -1;
   }

   /**
    * The box is 80% of the screen wide and as tall as the upsell banner image plus 55. Nothing
    * happens until upsellFont is loaded (load step 0 under openLite), so doDraw retries each frame
    * while messageBox is null.
    */
   private void showMessage(String text) {
      if (this.upsellFont != null) {
         this.messageBox = new MyTextBox(Toolkit.getScreenWidth() * 8 / 10, this.upsellFont.getHeight() + 55, text);
         this.messageBox.setState(2);
      }

   }

   /**
    * Draws the trophy screen. A strip at layout row 53 is built from a left cap, a middle tile
    * repeated across the row width and a right cap, with the selected achievement name centred on
    * it and a completed or uncompleted icon at row 54. Below, a background tile fills row 57's
    * area under a clip, then the achievement menu is drawn over it with the selection synced
    * first.
    */
   private void drawAchievements(Graphics graphics) {
      if (this.achievementMenu != null) {
         this.achievementSprites[3].draw(this.layout.getLayoutCoordinate(53, 0), this.layout.getLayoutCoordinate(53, 5));
         graphics.setClip(this.layout.getLayoutCoordinate(53, 0), 0, this.layout.getLayoutCoordinate(53, 2), Toolkit.getScreenHeight());

         // The tiling stops short by the right cap's pivot x so middle tiles end where the right
         // cap begins.
         for(int i = this.layout.getLayoutCoordinate(53, 0); i <= this.layout.getLayoutCoordinate(53, 0) + this.layout.getLayoutCoordinate(53, 2) - this.achievementSprites[5].getPivotX(); i += this.achievementSprites[4].getWidth()) {
            this.achievementSprites[4].draw(i, this.layout.getLayoutCoordinate(53, 5));
         }

         graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
         this.achievementSprites[5].draw(this.layout.getLayoutCoordinate(53, 0) + this.layout.getLayoutCoordinate(53, 2), this.layout.getLayoutCoordinate(53, 5));
         Game.smMenusFont.drawStringClipped(graphics, this.achievementTexts[this.selectedAchievement], this.layout.getLayoutCoordinate(53, 4), this.layout.getLayoutCoordinate(53, 5) - (Game.smMenusFont.getHeight() >> 1), 17, this.layout.getLayoutCoordinate(53, 2));
         if (Statistics.getInstance().achievementCompleted(this.selectedAchievement)) {
            this.achievementSprites[0].draw(this.layout.getLayoutCoordinate(54, 4), this.layout.getLayoutCoordinate(54, 5));
         } else {
            this.achievementSprites[1].draw(this.layout.getLayoutCoordinate(54, 4), this.layout.getLayoutCoordinate(54, 5));
         }

         graphics.setClip(this.layout.getLayoutCoordinate(57, 0), this.layout.getLayoutCoordinate(57, 1), this.layout.getLayoutCoordinate(57, 2), this.layout.getLayoutCoordinate(57, 3));

         // Fills row 57's rectangle with the background tile in rows and columns; the clip trims
         // the last partial tiles.
         for(int i = 0; i < this.layout.getLayoutCoordinate(57, 3); i += this.achievementSprites[2].getHeight()) {
            for(int column = 0; column < this.layout.getLayoutCoordinate(57, 2); column += this.achievementSprites[2].getWidth()) {
               this.achievementSprites[2].draw(this.layout.getLayoutCoordinate(57, 0) + column, this.layout.getLayoutCoordinate(57, 1) + i);
            }
         }

         graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
         this.achievementMenu.setSelectedItem(this.selectedAchievement);
         // The menu is drawn at row 57's x, half its height above row 57's y.
         this.achievementMenu.doDraw(graphics, this.layout.getLayoutCoordinate(57, 0), this.layout.getLayoutCoordinate(57, 1) - (this.layout.getLayoutCoordinate(57, 3) >> 1));
      }

   }

   /**
    * Lists the top five scores from getScore(0, rank)[0] for ranks 1 to 5. Line i sits at layout
    * row 8 + i, 50 pixels left of that row's x and i * 5 pixels above its y; the third line uses
    * row 10 and is raised 10 pixels. Skipped during transitions.
    */
   private void drawHighScores(Graphics graphics) {
      if (!this.transitioning) {
         for(int i = 0; i < 5; ++i) {
            Game.smMenusFont.drawString(graphics, i + 1 + ". " + Game.smHighScore.getScore(0, i + 1)[0], this.layout.getLayoutCoordinate(8 + i, 4) - 50, this.layout.getLayoutCoordinate(8 + i, 1) - i * 5, 17);
         }
      }

   }

   /**
    * Draws nothing while suspended or while a cut scene plays. The upsell screen has its own path:
    * background, banner, message with fade, then buttons. Every other screen draws the background
    * and animated sprites, a logo (except on trophy and tower screens), a per-state panel, the
    * buttons, and any popup last so it covers the rest.
    */
   public void doDraw(Graphics graphics) {
      if (!this.suspended && !CutSceneWrapper.getSingleton().isPlaying()) {
         if (this.menuState == 25) {
            // Anchor 3 centres the image on the screen (Graphics.HCENTER | Graphics.VCENTER), and
            // anchor 20 places the banner by its top-left corner.
            graphics.drawImage(this.upsellBackground, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1, 3);
            graphics.drawImage(this.upsellFont, Toolkit.getScreenWidth() / 10, 45, 20);
            // Built lazily from four texts in the same order as event 36 in logicUpdate; it stays
            // null until showMessage can create it.
            if (this.messageBox == null) {
               String message = "";
               message = Toolkit.getText(77);
               message = message + Toolkit.getText(74);
               message = message + Toolkit.getText(76);
               message = message + Toolkit.getText(75);
               this.showMessage(message);
            }

            if (this.messageBox != null) {
               // The fade depends on the box's running time, counted toward 900, so it restarts
               // when load resets the box timer.
               Game.fadeToColor(0, this.messageBox.getTime(), 900, graphics);
               this.messageBox.doDraw(graphics);
            }

            this.drawButtons(graphics);
         } else {
            if (this.backgroundImage != null) {
               graphics.drawImage(this.backgroundImage, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1, 3);
            }

            if (this.menuState != 25) {
               for(int i = 0; i < this.backgroundSprites.length; ++i) {
                  this.backgroundSprites[i].draw(MenuLayout.HALF_SCREEN_X, MenuLayout.HALF_SCREEN_Y);
               }
            }

            // The logo sprite is skipped on the trophy and tower comparison screens, which draw
            // their own content over that area.
            if (this.menuState != 11 && this.menuState != 13) {
               this.menuSprites[1].draw(this.layout.getLayoutCoordinate(0, 4), this.layout.getLayoutCoordinate(0, 5));
            }

            switch(this.menuState) {
            case 6:
            case 8:
            case 9:
            case 10:
            case 23:
            case 25:
            case 26:
            default:
               break;
            // These screens draw the panel sprite at layout row 7; updateTransition animates that
            // sprite's elapsed time.
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 27:
               this.menuSprites[3].draw(graphics, this.layout.getLayoutCoordinate(7, 4), this.layout.getLayoutCoordinate(7, 5));
               break;
            case 4:
            case 7:
            case 24:
               // Scroll-panel screens place the panel by layout row 13 and its title banner by row
               // 16.
               this.drawScrollPanel(graphics, this.layout.getLayoutCoordinate(13, 4), this.layout.getLayoutCoordinate(13, 5), this.layout.getLayoutCoordinate(13, 2), this.layout.getLayoutCoordinate(13, 3), this.layout.getLayoutCoordinate(16, 4), this.layout.getLayoutCoordinate(16, 5));
               break;
            case 11:
               this.drawAchievements(graphics);
               break;
            case 12:
               this.menuSprites[3].draw(graphics, this.layout.getLayoutCoordinate(7, 4), this.layout.getLayoutCoordinate(7, 5));
               this.drawHighScores(graphics);
               break;
            case 13:
               this.towerComparison.doDraw(graphics);
               break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
               this.drawScrollPanel(graphics, this.layout.getLayoutCoordinate(13, 4), this.layout.getLayoutCoordinate(13, 5), this.layout.getLayoutCoordinate(13, 2), this.layout.getLayoutCoordinate(13, 3), this.layout.getLayoutCoordinate(16, 4), this.layout.getLayoutCoordinate(16, 5));
               // The scroll box text appears only once the slide ends, so it never moves with the
               // panel.
               if (!this.transitioning) {
                  this.scrollBox.draw(graphics, true);
               }
            }

            this.drawButtons(graphics);
            // The popup is drawn after the buttons and behind a fade, so it covers the whole menu.
            if (this.popupBox != null) {
               Game.fadeToColor(0, this.popupBox.getTime(), 900, graphics);
               this.popupBox.doDraw(graphics);
            }

         }
      }
   }

   /**
    * load expects steps 0 to 3, so callers run it this many times in order.
    */
   public int getLoadingCount() {
      return 4;
   }

   public int getMenuState() {
      return this.menuState;
   }

   public void initMainMenu() {
   }

   /**
    * Loads resources in four steps. Step 0 creates the layout that steps 1 and 2 read. Step 1
    * builds the buttons. Step 2 builds the scroll box and trophy data. Step 3 picks the starting
    * screen and starts its transition. Images, layout and scroll box are created only when null,
    * so reloading after a partial unload reuses what remains.
    */
   public void load(int step) {
      switch(step) {
      case 0:
         this.towerComparison.init(100);
         // The intro cut scene plays once per run, tracked through a Game flag rather than this
         // instance.
         if (!Game.smMainMenuIntroDisplayed) {
            this.setMainMenuIntro();
            Game.smMainMenuIntroDisplayed = true;
         }

         if (this.backgroundImage == null) {
            this.backgroundImage = ((DCGotham)DCGotham.getInstance()).createImage("/picture/main_menu_background.png", Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), true, -1);
         }

         // The array is sized per openLite because only that mode fills slots 8 and 10.
         if (DCGotham.openLite) {
            menuSprites = new SpriteObject[11];
         } else {
            menuSprites = new SpriteObject[8];
         }

         menuSprites[0] = ResourceManager.getAnimation(131297);
         menuSprites[1] = ResourceManager.getAnimation(131082);
         menuSprites[3] = ResourceManager.getAnimation(131356);
         menuSprites[4] = ResourceManager.getAnimation(131386);
         menuSprites[5] = ResourceManager.getAnimation(131384);
         menuSprites[6] = ResourceManager.getAnimation(131383);
         menuSprites[7] = ResourceManager.getAnimation(131385);
         if (this.layout == null) {
            this.layout = new MenuLayout();
            this.layout.loadLayout(0);
         }

         if (DCGotham.openLite) {
            menuSprites[8] = ResourceManager.getAnimation(-1);
            menuSprites[10] = ResourceManager.getAnimation(-1);
            if (this.upsellBackground == null) {
               this.upsellBackground = ((DCGotham)DCGotham.getInstance()).createImage("/picture/upsell_background.png", Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), true, -1);
            }

            if (this.upsellFont == null) {
               this.upsellFont = ((DCGotham)DCGotham.getInstance()).createImage("/picture/upsell_font.png", Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), false, -1);
            }

            // The upsell field sits at a negative y from layout row 29; screenSizeChanged
            // repositions it when the screen rotates.
            this.upsellField = new MenusTextField();
            this.upsellField.setFont(Game.smSmallBlackFont);
            this.upsellField.setX(this.layout.getLayoutCoordinate(29, 1));
            this.upsellField.setY(-(this.layout.getLayoutCoordinate(29, 0) + this.layout.getLayoutCoordinate(29, 2)));
            this.upsellField.setWidth(this.layout.getLayoutCoordinate(29, 3));
            this.upsellField.setHeight(this.layout.getLayoutCoordinate(29, 2));
            this.upsellField.setAlignment(0);
            this.upsellField.setText(Toolkit.getText(420));
         }

         this.backgroundSprites = new SpriteObject[3];
         this.backgroundSprites[0] = ResourceManager.getAnimation(196640);
         this.backgroundSprites[1] = ResourceManager.getAnimation(196641);
         this.backgroundSprites[2] = ResourceManager.getAnimation(196639);
         // Restarting the box timers makes the fades in doDraw begin again after a reload.
         if (this.popupBox != null) {
            this.popupBox.resetTimer();
         }

         if (this.messageBox != null) {
            this.messageBox.resetTimer();
         }
         break;
      case 1:
         // Each button takes its rectangle from the layout row named in buttonDefs column 4; every
         // row is checked for data before use.
         this.buttons = new Button[43];

         for(byte i = 0; i < 43; ++i) {
            if (buttonDefs[i].length > 0) {
               this.buttons[i] = new Button(this.layout.getLayoutCoordinate(buttonDefs[i][4], 4), this.layout.getLayoutCoordinate(buttonDefs[i][4], 5), this.layout.getLayoutCoordinate(buttonDefs[i][4], 2), this.layout.getLayoutCoordinate(buttonDefs[i][4], 3), buttonDefs[i][1], buttonDefs[i][0], buttonDefs[i][2], buttonDefs[i][3]);
            }
         }

         // Music and sound switches show state 1 when the matching volume is above zero and 0
         // otherwise, so they start in line with the saved settings.
         int[] switchStates = new int[]{30, 29};
         this.buttons[24].setSwitchButton(switchStates, Toolkit.getMusicVolume() > 0 ? 1 : 0);
         this.buttons[25].setSwitchButton(switchStates, Toolkit.getSoundEffectVolume() > 0 ? 1 : 0);
         if (!DCGotham.openLite) {
            this.challengeButtons = new Button[15];

            for(byte i = 0; i < 15; ++i) {
               int graphicId;
               // Challenges 0-4, 5-9 and 10-14 each share one graphic, and challenge i takes
               // layout row i + 38.
               if (i >= 10) {
                  graphicId = 131420;
               } else if (i >= 5) {
                  graphicId = 131421;
               } else {
                  graphicId = 131422;
               }

               this.challengeButtons[i + 0] = new Button(this.layout.getLayoutCoordinate(i + 38, 4), this.layout.getLayoutCoordinate(i + 38, 5), this.layout.getLayoutCoordinate(i + 38, 2), this.layout.getLayoutCoordinate(i + 38, 3), -1, graphicId, 47, 5);
            }
         }

         // Must follow button creation because it changes the graphics of buttons 0, 1, 2 and 32.
         this.setButtonLanguage();
         break;
      case 2:
         if (this.scrollBox == null) {
            this.scrollBox = new MenusScrollingTextbox();
            this.scrollBox.setX(this.layout.getLayoutCoordinate(17, 0));
            this.scrollBox.setY(this.layout.getLayoutCoordinate(17, 1));
            this.scrollBox.setWidth(this.layout.getLayoutCoordinate(17, 2));
            this.scrollBox.setHeight(this.layout.getLayoutCoordinate(17, 3));
         }

         if (DCGotham.openLite) {
            this.upsellTexts = new String[6];
            this.upsellTexts[0] = Toolkit.getText(419);
            this.upsellTexts[1] = Toolkit.getText(421);
            this.upsellTexts[2] = Toolkit.getText(422);
            this.upsellTexts[3] = Toolkit.getText(423);
            this.upsellTexts[4] = Toolkit.getText(424);
            this.upsellTexts[5] = Toolkit.getText(425);
         }

         this.achievementSprites = new SpriteObject[6];
         this.achievementSprites[0] = Statistics.getInstance().getAchievementCompletedIcon();
         this.achievementSprites[1] = Statistics.getInstance().getAchievementUncompletedIcon();
         this.achievementSprites[2] = ResourceManager.getAnimation(131155);
         this.achievementSprites[3] = ResourceManager.getAnimation(131459);
         this.achievementSprites[4] = ResourceManager.getAnimation(131458);
         this.achievementSprites[5] = ResourceManager.getAnimation(131455);
         // Each achievement shows a numbered name ("1. ..."), a description whose two parameters
         // are both filled with the target value, and, except for indexes 16-19, a progress line.
         this.achievementTexts = new String[Tuner.ACHIEVEMENTS.length];
         this.achievementMenu = new MenuObject();
         this.achievementMenu.setScreen(3, Tuner.ACHIEVEMENTS.length, 3);
         this.achievementMenu.setImageFonts(Game.smMenusFont, Game.smMenusFont, Game.smMenusFont);
         MenuObject[] achievementItems = new MenuObject[Tuner.ACHIEVEMENTS.length];
         String progressLabel = Toolkit.getText(137);

         for(int i = 0; i < Tuner.ACHIEVEMENTS.length; ++i) {
            achievementItems[i] = new MenuObject();
            achievementItems[i].setScreen(1, 2, 3);
            achievementItems[i].setImageFonts(Game.smMenusFont, Game.smMenusFont, Game.smMenusFont);
            this.achievementTexts[i] = i + 1 + ". " + Toolkit.getText(Tuner.ACHIEVEMENTS[i][2]);
            String[] params = new String[]{"" + Tuner.ACHIEVEMENTS[i][1], "" + Tuner.ACHIEVEMENTS[i][1]};
            achievementItems[i].setItem(0, 1, Toolkit.replaceParameters(Toolkit.getText(Tuner.ACHIEVEMENTS[i][3]), params), null, -1);
            boolean showProgress = true;
            if (i == 16 || i == 17 || i == 18 || i == 19) {
               showProgress = false;
            }

            if (showProgress) {
               int progress = Statistics.getInstance().getStatistic(Tuner.ACHIEVEMENTS[i][0]);
               // Progress is capped at the target, so a statistic of 73 against a target of 50
               // shows the label followed by 50.
               if (progress > Tuner.ACHIEVEMENTS[i][1]) {
                  progress = Tuner.ACHIEVEMENTS[i][1];
               }

               achievementItems[i].setItem(1, 1, progressLabel + " " + progress, null, -1);
            }

            achievementItems[i].setSize(this.layout.getLayoutCoordinate(57, 2), this.layout.getLayoutCoordinate(57, 3) * 2);
            this.achievementMenu.setSubMenuItem(i, achievementItems[i]);
         }

         this.achievementMenu.setSelectedItem(this.selectedAchievement);
         break;
      case 3:
         // A nextState set before loading is kept; otherwise the main menu is chosen. In both
         // cases menuState becomes -1, so startTransition enters without an exit animation.
         if (this.nextState != -1) {
            this.menuState = -1;
         } else {
            this.menuState = -1;
            this.nextState = 0;
         }

         // An immediate upsell request made under openLite overrides the choice above and is
         // consumed here.
         if (DCGotham.openLite && this.pendingUpsell) {
            this.menuState = -1;
            this.nextState = 25;
            this.pendingUpsell = false;
         }

         this.startTransition();
         this.suspended = false;
      }

   }

   /**
    * Runs one menu frame and returns null or an event array of {event id, type, value} for the
    * caller. A transition, an open popup and button handling are mutually exclusive, in that
    * priority. Button events that are handled here are consumed and return null; others are
    * returned unchanged.
    */
   public int[] logicUpdate(int elapsed) {
      // An external flag swaps between the main menu and play menu; it is cleared once read, so
      // each setting acts once.
      if (DCGotham.modifyMenuShow) {
         System.out.println("mMenuState======" + this.menuState);
         this.resetButtons();
         DCGotham.modifyMenuShow = false;
         if (this.menuState == 0) {
            this.setNextState(1, false);
         } else if (this.menuState == 1) {
            this.setNextState(0, false);
         }
      }

      // The current track is stopped before the chosen menu track starts, so two tracks never
      // overlap.
      if (this.soundPending && this.backgroundMusicIndex != -1) {
         this.soundPending = false;
         if (Toolkit.getMusicVolume() > 0) {
            ((DCGotham)DCGotham.getInstance()).stopBackgroundMusic();
            DCGotham.aMusics[this.backgroundMusicIndex].PlayMusic(true);
         }
      }

      if (this.menuState == 13) {
         this.towerComparison.logicUpdate(elapsed);
      }

      for(int i = 0; i < this.backgroundSprites.length; ++i) {
         this.backgroundSprites[i].logicUpdate(elapsed);
      }

      // During a transition no button input is read, so taps mid-animation are ignored.
      if (this.transitioning) {
         this.updateTransition(elapsed);
         return null;
      } else if (this.popupBox != null) {
         if (this.popupBox.logicUpdate(elapsed)) {
            if (this.popupBox.LeftPressed()) {
               return new int[]{49, 3, 0};
            }

            this.popupBox = null;
            this.setNextState(0, false);
         }

         return null;
      } else {
         if (this.visibleButtons != null) {
            int[] eventData = null;

            // The first non-null event in visibleButtons order wins, and buttons after it get no
            // update this frame. An arrow event is dropped while its arrow is hidden, letting
            // later buttons still supply one.
            for(int i = 0; i < this.visibleButtons.length && eventData == null; ++i) {
               eventData = this.buttons[this.visibleButtons[i]].logicUpdate(elapsed);
               if (this.visibleButtons[i] == 29 && !this.scrollBox.isUpArrowVisible()) {
                  eventData = null;
               }

               if (this.visibleButtons[i] == 30 && !this.scrollBox.isDownArrowVisible()) {
                  eventData = null;
               }
            }

            if (eventData != null) {
               System.out.println("Switch 1 :: " + eventData[1]);
               // Type 0 and type 2 are forwarded as key events with codes 3 and 0. Other types
               // reset the buttons and play the click. Type-1 events and types of 6 or more skip
               // the id switch and go back to the caller unchanged.
               switch(eventData[1]) {
               case 0:
                  DChocMIDlet.getInstance().keyEventOccurred(eventData[0], 3);
                  return null;
               case 1:
               case 3:
               case 4:
               case 5:
               default:
                  this.resetButtons();
                  if (Toolkit.getSoundEffectVolume() > 0) {
                     DCGotham.aMusics[this.clickSoundIndex].PlayMusic(false);
                  }

                  int eventId = eventData[0];
                  int eventType = eventData[1];
                  int eventValue = eventData[2];
                  System.out.println("eventType = " + eventType);
                  if (eventType != 1 && eventType < 6) {
                     System.out.println("Switch 2 :: " + eventId);
                     // Switches on the event id from buttonDefs column 2, not the button index;
                     // the back buttons (indexes 32 and 42) both raise event 4.
                     switch(eventId) {
                     case 0:
                        this.setNextState(1, false);
                        break;
                     case 1:
                        (new MenusMoreGamesThread(this)).start();
                        break;
                     case 2:
                        this.setNextState(5, false);
                        break;
                     case 3:
                        System.out.println("IPhoneMainMenus.logicUpdate :: exit");
                        // The exit confirmation is a two-button popup; its result is read by the
                        // popup branch above on later frames.
                        this.popupBox = new MyTextBox(Toolkit.getScreenWidth() * 8 / 10, -1, Toolkit.getText(78));
                        this.popupBox.addButtons(8, 9);
                        break;
                     // Back goes up one level from the current screen. Height select returns to
                     // play; play, toolbox and upsell return to the main menu. Settings also
                     // returns to the main menu and hands {7, 3, 0} to the caller. About, profile
                     // and instructions index return to toolbox; instruction pages return to their
                     // index. Language returns to settings, challenges to play, and trophy,
                     // highscore and tower screens to profile.
                     case 4:
                        if (this.menuState == 27) {
                           this.setNextState(1, false);
                        } else if (this.menuState != 1 && this.menuState != 2 && this.menuState != 25) {
                           if (this.menuState == 5) {
                              this.setNextState(0, false);
                              return new int[]{7, 3, 0};
                           }

                           if (this.menuState == 22 || this.menuState == 3 || this.menuState == 4) {
                              this.setNextState(2, false);
                           } else if (this.menuState != 14 && this.menuState != 15 && this.menuState != 16 && this.menuState != 17 && this.menuState != 18 && this.menuState != 19 && this.menuState != 20 && this.menuState != 21) {
                              if (this.menuState == 7) {
                                 this.setNextState(5, false);
                              } else if (this.menuState == 24) {
                                 this.setNextState(1, false);
                              } else if (this.menuState == 11 || this.menuState == 12 || this.menuState == 13) {
                                 this.setNextState(3, false);
                              }
                           } else {
                              this.setNextState(4, false);
                           }
                        } else {
                           this.setNextState(0, false);
                        }
                        break;
                     case 5:
                        this.setNextState(7, false);
                        break;
                     case 8:
                        this.setNextState(3, false);
                        break;
                     case 9:
                        this.setNextState(4, false);
                        break;
                     case 10:
                        this.setNextState(5, false);
                        break;
                     case 11:
                        this.setNextState(22, false);
                        break;
                     case 12:
                        // Mutes in-game music and turns the music switch off before starting
                        // external music, so the two never play together.
                        if (Toolkit.getMusicVolume() != 0) {
                           Toolkit.setMusicVolume(0);
                        }

                        this.buttons[24].setSwitchValue(0);
                        ExternalMusicWrapper.start();
                        break;
                     case 13:
                     case 31:
                     case 34:
                     case 35:
                     case 38:
                     case 39:
                     case 40:
                     case 41:
                     case 42:
                     default:
                        break;
                     case 14:
                        // The sound switch sends value 1 for on, which maps to volume 5, and
                        // anything else to 0; track 1 plays as a confirmation only when sound ends
                        // up on.
                        Toolkit.setSoundEffectVolume(eventValue == 1 ? 5 : 0);
                        if (Toolkit.getSoundEffectVolume() > 0) {
                           DCGotham.aMusics[1].PlayMusic(false);
                        }
                        break;
                     case 15:
                        // The music switch first stops external music, then applies volume 5 or 0,
                        // and restarts the current game track when music is on.
                        ExternalMusicWrapper.stop();
                        Toolkit.setMusicVolume(eventValue == 1 ? 5 : 0);
                        if (Toolkit.getSoundEffectVolume() > 0) {
                           DCGotham.aMusics[1].PlayMusic(false);
                        }

                        if (Toolkit.getMusicVolume() > 0) {
                           DCGotham.aMusics[Game.smCurrentMusic].PlayMusic(true);
                        }
                        break;
                     case 16:
                        // Events 16 and 17 come from the up and down arrow buttons and scroll by
                        // direction 0 or 1.
                        this.scrollBox.scroll(0);
                        break;
                     case 17:
                        this.scrollBox.scroll(1);
                        break;
                     case 18:
                        // Steps back with wrap-around; with 20 achievements, index 0 goes to 19.
                        if (this.menuState == 11) {
                           if (this.selectedAchievement > 0) {
                              --this.selectedAchievement;
                           } else {
                              this.selectedAchievement = Tuner.ACHIEVEMENTS.length - 1;
                           }
                        }
                        break;
                     case 19:
                        if (this.menuState == 11) {
                           if (this.selectedAchievement < Tuner.ACHIEVEMENTS.length - 1) {
                              ++this.selectedAchievement;
                           } else {
                              this.selectedAchievement = 0;
                           }
                        }
                        break;
                     case 20:
                     case 21:
                     case 22:
                     case 23:
                     case 24:
                     case 25:
                     case 26:
                     case 27:
                        // Maps instruction buttons to pages: event 20 gives state 14, so event 23
                        // (button 19) gives state 17.
                        this.setNextState(eventId - 20 + 14, false);
                        break;
                     case 28:
                        this.setNextState(11, false);
                        break;
                     case 29:
                        this.setNextState(12, false);
                        break;
                     case 30:
                        if (!DCGotham.openLite) {
                           // The comparison is seeded with the top score's height, and its own
                           // animation is skipped so only the menu transition plays.
                           int towerHeight = Game.smHighScore.getScore(0, 1)[0];
                           this.towerComparison.setTowerHeight(towerHeight);
                           this.towerComparison.skipTransition();
                           this.setNextState(13, false);
                        }
                        break;
                     case 32:
                        return eventData;
                     case 33:
                        String text = Toolkit.getText(33);
                        // Raised by button 28; like exit, it opens a two-button popup whose result
                        // the popup branch handles.
                        this.popupBox = new MyTextBox(Toolkit.getScreenWidth() * 8 / 10, -1, text);
                        this.popupBox.addButtons(8, 9);
                        break;
                     case 36:
                        // The message is built before the upsell screen is entered, so doDraw can
                        // show it at once.
                        this.showMessage(Toolkit.getText(77) + Toolkit.getText(74) + Toolkit.getText(76) + Toolkit.getText(75));
                        this.setNextState(25, false);
                        break;
                     case 37:
                        this.setNextState(24, false);
                        break;
                     case 48:
                        this.setNextState(27, false);
                        break;
                     case 50:
                        ((DCGotham)DCGotham.getInstance()).shareText(0);
                        break;
                     case 51:
                        this.setNextState(2, false);
                     }

                     // Events handled by the switch are consumed, so the caller receives null for
                     // them.
                     eventData = null;
                  }

                  return eventData;
               case 2:
                  DChocMIDlet.getInstance().keyEventOccurred(eventData[0], 0);
                  return null;
               }
            }
         }

         // Only screens with subState 1 (instruction and about pages) run the scroll box, so
         // elsewhere it keeps its last position.
         if (this.subState == 1) {
            this.scrollBox.update(elapsed);
         }

         if (DCGotham.openLite) {
            if (this.menuState == 0) {
               this.buttons[31].logicUpdate(elapsed);
            }
         } else {
            if (this.menuState == 24) {
               int[] challengeEvent = null;

               int i;
               // The loop stops at the first challenge button with an event, leaving i at that
               // index; if none fires, challengeEvent stays null and the check below never reads
               // index 15.
               for(i = 0; i < this.challengeButtons.length; ++i) {
                  challengeEvent = this.challengeButtons[i].logicUpdate(elapsed);
                  if (challengeEvent != null) {
                     break;
                  }
               }

               // A press on a challenge with a smChallenges entry of 0 is ignored; otherwise it
               // becomes Game.smCurrentChallenge and its event goes to the caller.
               if (challengeEvent != null && Game.smChallenges[i] > 0) {
                  Game.smCurrentChallenge = i;
                  return challengeEvent;
               }
            }

            if (this.menuState == 11 && this.achievementMenu != null) {
               this.achievementMenu.logicUpdate(elapsed);
            }
         }

         return null;
      }
   }

   /**
    * Routes a pointer event. An open popup takes it alone. Otherwise the tower screen sees it,
    * then visible buttons in order until one consumes it, then challenge buttons, then the scroll
    * box when subState is 1. Only events that no button consumed reach the swipe tracking at the
    * end.
    */
   public void pointerEventOccurred(int x, int y, int type) {
      System.out.println("load game =================" + DCGotham.quickGame_Unock + "," + DCGotham.clickDomobCount + "," + DCGotham.clickDrateno_Unlock);
      if (!CutSceneWrapper.getSingleton().isPlaying()) {
         if (this.popupBox != null) {
            this.popupBox.pointerEventOccurred(x, y, type);
         } else {
            if (this.menuState == 13) {
               this.towerComparison.pointerEventOccurred(x, y, type);
            }

            int i;
            if (this.visibleButtons != null) {
               for(i = 0; i < this.visibleButtons.length; ++i) {
                  if (this.buttons[this.visibleButtons[i]].pointerEventOccurred(x, y, type)) {
                     return;
                  }
               }
            }

            if (!DCGotham.openLite && this.menuState == 24) {
               for(i = 0; i < this.challengeButtons.length; ++i) {
                  if (this.challengeButtons[i].pointerEventOccurred(x, y, type)) {
                     return;
                  }
               }
            }

            if (this.subState == 1) {
               this.scrollBox.pointerEvent(x, y, type);
            }

            // Type 2 records the start of a gesture once, while no gesture is open; type 1 closes
            // an open gesture.
            if (type == 2) {
               if (!this.pointerDown) {
                  this.pressX = x;
                  this.pressY = y;
                  this.pointerDown = true;
               }
            } else if (type == 1 && this.pointerDown) {
               // horizontal swipe on the trophy screen pages through achievements
               if (this.menuState == 11) {
                  // A release right of the press point selects the previous achievement and a
                  // release left of it the next, both with wrap-around; a release at the same x
                  // changes nothing.
                  if (this.pressX < x) {
                     if (this.selectedAchievement > 0) {
                        --this.selectedAchievement;
                     } else {
                        this.selectedAchievement = Tuner.ACHIEVEMENTS.length - 1;
                     }
                  } else if (this.pressX > x) {
                     if (this.selectedAchievement < Tuner.ACHIEVEMENTS.length - 1) {
                        ++this.selectedAchievement;
                     } else {
                        this.selectedAchievement = 0;
                     }
                  }
               }

               // The gesture is closed on any type-1 event, so the next type-2 event records a
               // fresh start point.
               this.pointerDown = false;
            }
         }

      }
   }

   /**
    * Returns every button, including challenge buttons, to its rest state; logicUpdate calls this
    * before handling a button event and when the menu-swap flag is read.
    */
   public void resetButtons() {
      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.length; ++i) {
            if (this.buttons[i] != null) {
               this.buttons[i].resetState();
            }
         }
      }

      if (!DCGotham.openLite && this.challengeButtons != null) {
         for(int i = 0; i < this.challengeButtons.length; ++i) {
            if (this.challengeButtons[i] != null) {
               this.challengeButtons[i].resetState();
            }
         }
      }

   }

   /**
    * Only the upsell screen reacts. In landscape the layout rows are read with their columns
    * swapped (x from column 5, y as screen height minus column 4, width and height swapped), and
    * button 33's rotation flag is cleared; portrait uses the rows as they are. Needs the openLite
    * resources from load, since it uses upsellField and buttons 32 and 33.
    */
   public void screenSizeChanged() {
      this.landscape = Toolkit.getScreenWidth() > Toolkit.getScreenHeight();
      if (this.menuState == 25) {
         int screenHeight = Toolkit.getScreenHeight();
         this.buttons[33].setLandscapeRotation(!this.landscape);
         if (this.landscape) {
            this.upsellField.setX(this.layout.getLayoutCoordinate(29, 1));
            this.upsellField.setY(screenHeight - (this.layout.getLayoutCoordinate(29, 0) + this.layout.getLayoutCoordinate(29, 2)) + 15);
            this.upsellField.setWidth(this.layout.getLayoutCoordinate(29, 3));
            this.upsellField.setHeight(this.layout.getLayoutCoordinate(29, 2));
            this.buttons[32].setLayout(this.layout.getLayoutCoordinate(26, 5), screenHeight - this.layout.getLayoutCoordinate(26, 4), this.layout.getLayoutCoordinate(26, 3), this.layout.getLayoutCoordinate(26, 2));
            this.buttons[33].setLayout(this.layout.getLayoutCoordinate(35, 5), screenHeight - this.layout.getLayoutCoordinate(35, 4), this.layout.getLayoutCoordinate(35, 3), this.layout.getLayoutCoordinate(35, 2));
         } else {
            this.buttons[32].setLayout(this.layout.getLayoutCoordinate(26, 4), this.layout.getLayoutCoordinate(26, 5), this.layout.getLayoutCoordinate(26, 2), this.layout.getLayoutCoordinate(26, 3));
            this.buttons[33].setLayout(this.layout.getLayoutCoordinate(35, 4), this.layout.getLayoutCoordinate(35, 5), this.layout.getLayoutCoordinate(35, 2), this.layout.getLayoutCoordinate(35, 3));
            this.upsellField.setX(this.layout.getLayoutCoordinate(29, 1));
            this.upsellField.setY(-(this.layout.getLayoutCoordinate(29, 0) + this.layout.getLayoutCoordinate(29, 2)));
            this.upsellField.setWidth(this.layout.getLayoutCoordinate(29, 3));
            this.upsellField.setHeight(this.layout.getLayoutCoordinate(29, 2));
         }

         // Leaves nextState at 25 without starting a transition, so a later load step 3, which
         // keeps a pending nextState, reopens the upsell screen.
         this.nextState = 25;
      }

   }

   /**
    * Gives buttons 0, 1, 2 and 32 language-specific graphics for languages 0 to 4; language 0 uses
    * the same graphic ids as buttonDefs, and other indexes leave the graphics unchanged.
    */
   public void setButtonLanguage() {
      System.out.println("Toolkit.getSelectedLanguageIndex() = " + Toolkit.getSelectedLanguageIndex());
      switch(Toolkit.getSelectedLanguageIndex()) {
      case 0:
         this.buttons[0].setButtonGraphic(131362);
         this.buttons[1].setButtonGraphic(131368);
         this.buttons[2].setButtonGraphic(131382);
         this.buttons[32].setButtonGraphic(131374);
         break;
      case 1:
         this.buttons[0].setButtonGraphic(196611);
         this.buttons[1].setButtonGraphic(196622);
         this.buttons[2].setButtonGraphic(196615);
         this.buttons[32].setButtonGraphic(196609);
         break;
      case 2:
         this.buttons[0].setButtonGraphic(131604);
         this.buttons[1].setButtonGraphic(196613);
         this.buttons[2].setButtonGraphic(196625);
         this.buttons[32].setButtonGraphic(196618);
         break;
      case 3:
         this.buttons[0].setButtonGraphic(196614);
         this.buttons[1].setButtonGraphic(196623);
         this.buttons[2].setButtonGraphic(196620);
         this.buttons[32].setButtonGraphic(196610);
         break;
      case 4:
         this.buttons[0].setButtonGraphic(196619);
         this.buttons[1].setButtonGraphic(196612);
         this.buttons[2].setButtonGraphic(196616);
         this.buttons[32].setButtonGraphic(196621);
      }

   }

   /**
    * While this cut scene plays, doDraw and pointerEventOccurred do nothing.
    */
   public void setMainMenuIntro() {
      CutSceneWrapper.getSingleton().initCutScene((byte) 1);
   }

   /**
    * Records a target screen. Without immediate, a target that differs from menuState starts the
    * exit animation at once, and the same target does nothing. With immediate, menuState becomes
    * -1 and no transition starts, so the caller's next load step 3 enters the screen without an
    * exit animation. Under openLite an immediate request for 25 also sets pendingUpsell, which
    * load step 3 honours.
    */
   public void setNextState(int state, boolean immediate) {
      this.nextState = state;
      if (immediate) {
         this.menuState = -1;
      }

      if (this.menuState != this.nextState) {
         if (!immediate) {
            this.startTransition();
         } else if (DCGotham.openLite && this.nextState == 25) {
            this.pendingUpsell = true;
         }
      }

   }

   /**
    * Both values index DCGotham.aMusics: the first is the menu track restarted through
    * soundPending, the second the click played on each handled button event.
    */
   public void setSounds(int musicIndex, int clickIndex) {
      this.backgroundMusicIndex = musicIndex;
      this.clickSoundIndex = clickIndex;
   }

   /**
    * Drops references so resources can be collected, then asks for garbage collection. The layout,
    * scroll box and images are nulled, so the next load recreates them. towerComparison itself is
    * kept because load step 0 calls init on it, and it is unloaded only when openLite is false.
    */
   public void unload() {
      this.upsellField = null;
      this.upsellTexts = null;
      if (menuSprites != null) {
         for(int i = 0; i < menuSprites.length; ++i) {
            menuSprites[i] = null;
         }

         menuSprites = null;
      }

      if (this.backgroundImage != null) {
         this.backgroundImage = null;
      }

      if (this.upsellBackground != null) {
         this.upsellBackground = null;
      }

      if (this.upsellFont != null) {
         this.upsellFont = null;
      }

      if (this.backgroundSprites != null) {
         for(int i = 0; i < this.backgroundSprites.length; ++i) {
            this.backgroundSprites[i] = null;
         }

         this.backgroundSprites = null;
      }

      this.titleField = null;
      this.scrollBox = null;
      this.layout = null;
      this.visibleButtons = null;
      this.titleText = null;
      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.length; ++i) {
            // Every button slot must hold a Button here; load step 1 fills all 43 because every
            // buttonDefs row has data.
            this.buttons[i].unload();
            this.buttons[i] = null;
         }

         this.buttons = null;
      }

      if (this.challengeButtons != null) {
         for(int i = 0; i < this.challengeButtons.length; ++i) {
            this.challengeButtons[i].unload();
            this.challengeButtons[i] = null;
         }

         this.challengeButtons = null;
      }

      this.popupBox = null;
      this.messageBox = null;
      if (!DCGotham.openLite) {
         this.towerComparison.unload();
      }

      if (this.achievementMenu != null) {
         this.achievementMenu.releaseScreen();
         this.achievementMenu = null;
      }

      this.achievementTexts = null;
      if (this.achievementSprites != null) {
         for(int i = 0; i < this.achievementSprites.length; ++i) {
            this.achievementSprites[i] = null;
         }

         this.achievementSprites = null;
      }

      System.gc();
   }

   static {
      // Eight instruction pages, two ids each: page 0 uses 117 as its title and 399 as its body.
      int[] ids = new int[16];
      ids[0] = 117;
      ids[1] = 399;
      ids[2] = 97;
      ids[3] = 405;
      ids[4] = 98;
      ids[5] = 410;
      ids[6] = 118;
      ids[7] = 415;
      ids[8] = 99;
      ids[9] = 408;
      ids[10] = 101;
      ids[11] = 413;
      ids[12] = 120;
      ids[13] = 417;
      ids[14] = 119;
      ids[15] = 414;
      textIds = ids;
      // Static, so it is reset only when the class initialises, not on each load.
      trackerSent = false;
      statusFlag = false;
      // per button: graphic id, text id, event id, event type, layout index
      int[][] defs = new int[][]{{131362, -1, 0, 3, 3}, {131368, -1, 1, 3, 5}, {131382, -1, 3, 3, 4}, {-1, 97, 16, 1, 8}, {-1, 98, 17, 1, 9}, {-1, 99, 18, 1, 10}, {-1, 100, 48, 3, 11}, {-1, 101, 37, 3, 12}, {131360, -1, 2, 3, 6}, {-1, 102, 8, 3, 8}, {-1, 103, 9, 3, 9}, {-1, 104, 10, 3, 10}, {-1, 105, 11, 3, 10}, {-1, 107, 28, 3, 8}, {-1, 106, 29, 3, 9}, {-1, 108, 30, 3, 10}, {-1, 117, 20, 3, 18}, {-1, 97, 21, 3, 19}, {-1, 98, 22, 3, 20}, {-1, 118, 23, 3, 21}, {-1, 99, 24, 3, 22}, {-1, 101, 25, 3, 23}, {-1, 120, 26, 3, 24}, {-1, 119, 27, 3, 25}, {-1, 113, 15, 4, 8}, {-1, 114, 14, 4, 9}, {-1, 111, 12, 3, 10}, {-1, 112, 5, 3, 11}, {-1, 116, 33, 3, 12}, {131381, -1, 16, 3, 14}, {131380, -1, 17, 3, 15}, {131392, -1, 36, 3, 59}, {131374, -1, 4, 3, 2}, {-1, 426, 38, 3, 35}, {131484, -1, 19, 3, 55}, {131483, -1, 18, 3, 56}, {-1, 438, 25, 1, 8}, {-1, 439, 26, 1, 9}, {-1, 440, 27, 1, 10}, {-1, 441, 28, 1, 11}, {131363, -1, 50, 3, 58}, {131364, -1, 51, 3, 60}, {131374, -1, 4, 3, 61}};
      // The third value of each row is the event id logicUpdate switches on; rows 32 and 42 share
      // event 4, so both act as back buttons on whichever layout row they use.
      buttonDefs = defs;
   }
}
