/*
 * Android activity that hosts the game: each logicUpdate call runs one step of a staged loader,
 * and once loading ends it passes updates, drawing and input to one flow processor. The loader
 * builds fonts, scroll arrows, the game flow, soft keys, extra assets, the wrappers and the music.
 * Until a flow is active, doDraw shows a progress bar and key, pointer and app events are ignored.
 * Static flags shared with the game (openLite, quickGame_Unock, clickDomobCount,
 * clickDrateno_Unlock) decide when a share result unlocks the full menu. Music lives in a static
 * array of 18 slots, and slot 4 is left empty.
 */
package com.drateno.TowerBloxxNY;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.mobclick.android.MobclickAgent;
import com.drateno.sdk.SDKInitService;
import com.drateno.sdk.SDKUtils;
import com.drateno.sns.ui.Yodo1ShareActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DCGotham extends DChocMIDlet implements ApplicationControl {
	/**
	 * Request codes that onActivityResult matches against the requestCode it receives.
	 */
	public static final int ACTIVITY_UPDATE = 1;
	public static final int ACTIVITY_SHARE = 2;
	
	public static final int Message_Yodo1Update = 0x01;
	public static final int Message_Yodo1Splash = 0x02;
	public static final int Message_Domob = 0x03;
	public static final int Message_Domob_Hide = 0x04;

	/**
	 * Captured once when loading begins; drawLoadingScreen uses it for vertical layout but reads
	 * the width live.
	 */
	private static int screenHeight;
	public static boolean openLite = true;// 控制是否打开精简版功能
	public static boolean quickGame_Unock = false;// 快速游戏控制
	public boolean needOpen = true;// 进入主页面出现多多广告控制
	public boolean openCheat = false;// 控制打开秘籍
	public static int clickDomobCount = 0;
	public boolean checkUpdateFinish = false;// 控制checkUpdate是否完成
	public static boolean clickDrateno_Unlock = false;
	boolean adFinished = false;// 判断域点广告是否已经退出
	public static boolean modifyMenuShow = false;// 控制是否 修改主页面的UI

	private ImageFont fontNormal;
	private ImageFont fontOutline;
	private ImageFont fontHighlight;
	private boolean serviceStarted = false;// 是否联网

	private FlowProcessor gameFlow;

	private FlowProcessor activeFlow;
	private FlowProcessor pendingFlow;
	private boolean loaded;
	private boolean loading;
	private int loadStepCount, loadStepIndex;
	private boolean softKeysReady;
	/**
	 * Starts at 0, so after the staged load the bar stays up and is refreshed from the flow's
	 * getLoadingPercentage on each update; once that returns -1 the flow draws itself and the
	 * value is no longer read back.
	 */
	private int loadingPercent;

	domobView adView;

	public static ChocolateBarWrapper smChocolateBar;
	public static RegisterationWrapper smRegisteration;

	public boolean loadMusic = false;
	public static AMusic[] aMusics = new AMusic[18];
	public boolean videoPlayFinish = false;

	public Handler mHandler = new ActivityMessageHandler(this);

	public DCGotham() {

	}

	/**
	 * The first call only sets up (7 steps, index 0, loading on); each later call runs one case
	 * and advances; the call after the seventh step marks loading done and activates gameFlow, so
	 * nine calls in all.
	 */
	private void loadStep() {
		if (!loading) {
			loadStepCount = 7;
			loadStepIndex = 0;
			loading = true;
			screenHeight = Toolkit.getScreenHeight();
		} else if (loadStepIndex < loadStepCount) {
			switch (loadStepIndex) {
			case 0:
				Utils.initSinTable();
				DavinciUtilities.initialize();
				break;
			case 1:
				try {
					// If a font stream throws IOException, the fonts not yet built stay null and
					// the step still counts as done.
					fontNormal = new ImageFont(null, Toolkit
							.getResourceStream(0x010002), null, 0xffffff,
							0x04b404);
					fontOutline = new ImageFont(null, Toolkit
							.getResourceStream(0x010004), null, 0x115ea0,
							0xffffff);
					fontHighlight = new ImageFont(null, Toolkit
							.getResourceStream(0x010006), null, 0x115ea0,
							0xffffff);
					MenuObject.setDefaultImageFonts(fontNormal, fontHighlight,
							fontOutline);
				} catch (IOException e) {
				}
				break;
			case 2:
				Animation[] upArrowAnimations;
				Animation[] downArrowAnimations;
				upArrowAnimations = DavinciUtilities
						.loadAnimations(new int[] { -1, -1, -1 });
				downArrowAnimations = DavinciUtilities
						.loadAnimations(new int[] { -1, -1, -1 });
				MenuObject.setScrollArrowsDvc(new SpriteObject(
						upArrowAnimations, true), new SpriteObject(
						downArrowAnimations, true));

				upArrowAnimations = DavinciUtilities
						.loadAnimations(new int[] { -1, -1 });
				downArrowAnimations = DavinciUtilities
						.loadAnimations(new int[] { -1, -1 });
				MenuObject.setHorizontalScrollArrows(new SpriteObject(
						upArrowAnimations, true), new SpriteObject(
						downArrowAnimations, true));
				break;
			case 3:
				gameFlow = new FlowProcessor(0x010000, new Game(this,
						fontNormal, fontOutline, fontHighlight));
				break;
			case 4:
				// The table holds 11-byte records: soft key id, 4-byte label id, resource flag,
				// 4-byte icon id, icon position. An icon id of -1 means no icon; flag 1 takes the
				// icon from DavinciUtilities, otherwise from Toolkit.
				byte[] buffer = Toolkit.getResourceBytes(0x5C0028);
				for (int i = 0; i < buffer.length;) {
					byte softKeyID = buffer[i++];
					int labelID = FlowProcessor.loadResourceID(buffer, i);
					i += 4;
					boolean isRes = buffer[i++] == 1;
					int iconID = FlowProcessor.loadResourceID(buffer, i);
					i += 4;
					byte iconPosition = buffer[i++];
					Toolkit.createSoftKey(softKeyID,
							labelID,
							iconID != -1 ? (isRes ? DavinciUtilities
									.getImage(iconID)
									: Toolkit.getImage(iconID))
									: null, iconPosition);
				}
				softKeysReady = true;
				break;
			case 5:
				int num = DavinciUtilities.getAdditionalLoadingCount();
				for (int i = 0; i < num; i++) {
					DavinciUtilities.loadNext();
				}
				break;
			case 6:
				smRegisteration = RegisterationWrapper.getInstance();
				smChocolateBar = ChocolateBarWrapper.getInstance();
				// The guard keeps createMusic from running twice.
				if (!loadMusic) {
					loadMusic = true;
					createMusic();
				}
				break;
			}
			loadStepIndex++;
		} else {
			loaded = true;
			loading = false;
			// Setting both fields to gameFlow keeps logicUpdate from seeing a pending switch on
			// the next frame.
			activeFlow = gameFlow;
			pendingFlow = gameFlow;
			resetTimer();
		}
	}

	public static void drawLoadingScreen(Graphics g, int percentage) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		// On a 240x320 screen the bar is 120 px wide (88/176 of the width) and 12 px high (8/208
		// of 320, never below 5), at x 60, y 154; at 50% the fill is 50*116/100 = 58 px inside a 2
		// px margin.
		int barWidth = Toolkit.getScreenWidth() * 88 / 176;
		int barHeight = 8 * screenHeight / 208;
		if (barHeight < 5) {
			barHeight = 5;
		}
		int x = (Toolkit.getScreenWidth() - barWidth) >> 1;
		int y = (screenHeight - barHeight) >> 1;
		int w = percentage * (barWidth - 4) / 100;
		g.setColor(0x000000);
		g.drawRect(x, y, barWidth - 1, barHeight - 1);
		g.fillRect(x + 2, y + 2, w, barHeight - 4);
	}

	public static void exitMidlet() {
	}

	// Message 1 comes every frame of the update state; the update screen is started only once.
	static void startUpdateCheck(DCGotham activity) {
		// Only sets adFinished; nothing else is started here.
		activity.adFinished = true;
	}

	/*
	 * free all of music
	 */
	public void FreeAllMusic() {
		// Each existing track is freed and its slot nulled, so createMusic can refill the array
		// later.
		for (int i = 0; i < aMusics.length; i++) {
			// slot 4 is never created
			if (i == 4)
				continue;
			if (aMusics[i] != null) {
				aMusics[i].FreeMusic();
				aMusics[i] = null;
			}
		}
	}

	@Override
	public void appEventOccurred(int uid) {
		if (loading) {
			// events are ignored while loading
		} else {
			if (activeFlow != null) {
				// Event 1 pauses the flow, 5 reports license activation and 4 reports a screen
				// size change; other ids do nothing.
				if (uid == 1) {
					activeFlow.pause();
				} else if (uid == 5) {
					activeFlow.licenseManagerActivated();
				} else if (uid == 4) {
					activeFlow.screenSizeChanged();
				}
			}
		}
	}

	@Override
	public void controllerEventOccurred(int virtualKeyCode, int documentAction,
			int documentDevice, int eventTime, int keyData) {
		if (activeFlow != null) {
			activeFlow.controllerEventOccurred(virtualKeyCode, documentAction,
					documentDevice, eventTime, keyData);
		}
	}

	/**
	 * Loads an image from the assets and, if requested, enlarges it when it is
	 * smaller than the screen. scaleMode -1 scales both axes, 1 only the
	 * horizontal one, anything else only the vertical one.
	 */
	public Image createImage(String path, int width, int height,
			boolean scale, int scaleMode) {
		Image image = null;
		try {
			// AssetManager paths are relative, so a leading slash is dropped.
			String assetPath = path.startsWith("/") ? path.substring(1) : path;
			InputStream stream = getInstance().getAssets().open(assetPath,
					AssetManager.ACCESS_STREAMING);
			image = Image.createImage(stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (scale && image != null) {
			// The image is enlarged only when it is smaller than the screen on either axis, using
			// the larger of the two ratios. Example: a 200x300 image with target 400x480 gives 2.0
			// and 1.6, so 2.0 is used; mode -1 yields 400x600, mode 1 yields 400x300.
			float scaleX = (float) width / image.getWidth();
			float scaleY = (float) height / image.getHeight();
			if (image.getWidth() < Toolkit.getScreenWidth()
					|| image.getHeight() < Toolkit.getScreenHeight()) {
				if (!(scaleX > scaleY)) {
					scaleX = scaleY;
				}
				Bitmap bitmap;
				if (scaleMode == -1) {
					bitmap = aImageDispose.zoomBitmap(image.getBmp(), scaleX, scaleX);
				} else if (scaleMode == 1) {
					bitmap = aImageDispose.zoomBitmap(image.getBmp(), scaleX, 1.0F);
				} else {
					bitmap = aImageDispose.zoomBitmap(image.getBmp(), 1.0F, scaleX);
				}
				// The zoomed bitmap is turned into an Image through a byte round trip, after which
				// the intermediate bitmap is recycled.
				image = aImageDispose.Bytes2Image(aImageDispose.Bitmap2Bytes(bitmap));
				bitmap.recycle();
			}
		}
		return image;
	}

	@Override
	public void doDraw(Graphics g) {
		int percent;
		if (loading) {
			// The staged load fills the first half of the bar: after 3 of 7 steps it shows 21%.
			// The flow's own loading fills the second half, so a flow value of 60 shows 80%.
			percent = (loadStepIndex * 50 / loadStepCount);
			drawLoadingScreen(g, percent);
		} else if (activeFlow != null) {
			if (loadingPercent != -1) {
				drawLoadingScreen(g, 50 + (loadingPercent >> 1));
			} else {
				activeFlow.doDraw(g);
			}
		}
		// Post-draw runs whether or not the loading screen was shown.
		doPostDraw(g);
	}

	@Override
	public void doPostDraw(Graphics g) {
		if (activeFlow != null) {
			activeFlow.doPostDraw(g);
		}
	}

	@Override
	public void drawLetterBox(Graphics g, int padding, int frameColor,
			int bgColor) {
		// no letterbox is drawn
	}

	@Override
	public String getFormattedScore(int modeID, int levelID, int score) {
		return "" + score;
	}

	@Override
	public String[][] getHighscoreTables() {
		// Eight tables, each holding one title taken from text ids 129 to 136.
		return new String[][] { { Toolkit.getText(129) },
				{ Toolkit.getText(130) }, { Toolkit.getText(131) },
				{ Toolkit.getText(132) }, { Toolkit.getText(133) },
				{ Toolkit.getText(134) }, { Toolkit.getText(135) },
				{ Toolkit.getText(136) } };
	}

	@Override
	public void keyEventOccurred(int virtualKeyCode, int documentAction) {
		if (loading) {
			// keys are ignored while loading
		} else {
			if (activeFlow != null) {
				activeFlow.keyEventOccurred(virtualKeyCode, documentAction);
			}
		}
	}

	@Override
	public void logicUpdate(int elapsedTimeMillis) {
		// Whenever music volume is zero, background tracks are stopped on every update.
		if (Toolkit.getMusicVolume() <= 0)
			stopBackgroundMusic();
		// On the first update only, the SDK service is started and the screen is kept on.
		if (serviceStarted == false) {
			serviceStarted = true;
			Intent service = new Intent(this, SDKInitService.class); // 启动联网的Service
			service.putExtra("app_key", "YOUR_APP_KEY");
			service.putExtra("app_secret", "YOUR_APP_SECRET");
			startService(service);
			getWindow().getCurrentFocus().setKeepScreenOn(true); // 设置手机屏幕一直亮着
		}

		if (!loaded) {
			loadStep();
		} else {
			// A flow switch requested through switchFlowProcessor takes effect here, before the
			// update, so drawing and input always see a flow that has already been updated.
			if (pendingFlow != activeFlow) {
				activeFlow = pendingFlow;
			}
			if (activeFlow != null) {
				activeFlow.logicUpdate(elapsedTimeMillis);
				if (loadingPercent != -1) {
					loadingPercent = activeFlow.getLoadingPercentage();
				}
			}
		}
	}

	// 更新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set for every result, including cancelled ones.
		checkUpdateFinish = true;
		getInstance();
		switch (resultCode) {
		case RESULT_CANCELED:

			break;
		case RESULT_OK:
			switch (requestCode) {
			case ACTIVITY_UPDATE:
				// For the update screen, result 1 closes that activity and result 2 kills this
				// process.
				switch (data.getIntExtra("result", -1)) {
				case 1:
					getInstance().finishActivity(requestCode);
					break;

				case 2:
					int mPid = android.os.Process.myPid();
					android.os.Process.killProcess(mPid);
					break;
				}
				break;
				// A share success stays set once true; lite mode is switched off and the menu
				// change flagged only when quick game is unlocked, at least two ad clicks were
				// counted and sharing succeeded.
				case ACTIVITY_SHARE:
					if(clickDrateno_Unlock == false){
						clickDrateno_Unlock = data.getBooleanExtra("share_success", false);
					}
					if(quickGame_Unock == true && clickDomobCount >= 2 && clickDrateno_Unlock == true && openLite == true){
						openLite = false;
						modifyMenuShow = true;
					}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tracks are freed after the superclass teardown.
		FreeAllMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Background music stops whenever the activity leaves the foreground; analytics are told
		// about the pause.
		stopBackgroundMusic();

		MobclickAgent.onPause(this);// 友盟
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	public void pointerEventOccurred(int type, int x, int y) {
		if (loading) {
			// pointer events are ignored while loading
		} else {
			if (activeFlow != null) {
				activeFlow.pointerEventOccurred(type, x, y);
			}
		}
	}

	@Override
	public void setLanguage(int value) {
	}

	@Override
	public void switchFlowProcessor(int uid) {
		// Every uid selects gameFlow, the only flow built during loading.
		this.pendingFlow = gameFlow;
	}

	public void createMusic() {
		// AMusic receives its slot index; slot 4 stays null.
		for (int i = 0; i < aMusics.length; i++) {
			if (i != 4) {
				aMusics[i] = new AMusic(this, i);
			}
		}
	}

	public void stopBackgroundMusic() {
		// Slots 0 to 3 are treated as background music.
		for (int i = 0; i < 4; i++) {
			if (aMusics[i] != null) {
				aMusics[i].StopMusic();
			}
		}
	}
	
	// 控制视频广告
	public void showYodo1GMG() {
		// Opens the video ad activity through the shared instance.
		Intent intent = new Intent((DCGotham) getInstance(), Yodo1GMGtempActivity.class);
		((DCGotham) getInstance()).startActivity(intent);
	}
	
	 public void shareText(int postPopulation) {
			//get the  input params
			Intent intent = new Intent(this, Yodo1ShareActivity.class);
			intent.putExtra("app_key", "YOUR_APP_KEY");
			intent.putExtra("app_secret", "YOUR_APP_SECRET");
			// Chooses one of the screen_share drawables by numeric suffix and looks it up by name
			// in the app package.
			int number=Math.abs(new Random().nextInt())%5;
			String select_image="screen_share"+number;
			int resID = this.getResources().getIdentifier(select_image,"drawable", "com.drateno.TowerBloxxNY");
			intent.putExtra("pic_key", SDKUtils.saveObject(BitmapFactory.decodeStream(this.getResources().openRawResource(resID))));
			intent.putExtra("status","");
			intent.putExtra("topic",Toolkit.getText(43));
			// Topic is text 43; the fixed text is a random id from 44 to 73.
			int message=(new Random().nextInt(30))+44;

			intent.putExtra("fixed_text",Toolkit.getText(message));
			// The outcome comes back to onActivityResult as ACTIVITY_SHARE.
			startActivityForResult(intent, ACTIVITY_SHARE);
	 
	}
}
