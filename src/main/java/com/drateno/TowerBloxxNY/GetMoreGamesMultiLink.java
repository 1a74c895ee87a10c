package com.drateno.TowerBloxxNY;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Supports multiple links.
 */
public class GetMoreGamesMultiLink implements Runnable
{
    public static final String GMG_URL_NONE = "none";
    public static final String GMG_URL_NOLINK = "nolink";
    
    /** ID of the string contained in the highlighted link */
    public static final int ASSET_ID_LINK_TEXT = 0;
    /** ID of the menu title string */
    public static final int ASSET_ID_TITLE_TEXT = 1;
    /** ID of the image displayed in the highlighted link */
    public static final int ASSET_ID_LINK_IMAGE = 2;
    /** ID of the title image */
    public static final int ASSET_ID_TITLE_IMAGE = 3;
    
    // animation
    /** Time between movements of the menu item arrows */
    public static final int ARROW_ANIMATION_DELAY = 120;
    /** Number of arrow animation movements */
    public static final int ARROW_ANIMATION_SIZE = 5;
    /** Elapsed time used for the arrow animation */
    public static int m_menuAnimationCounter = 0;
    
    /** Not finished state */
    public static final int STATE_NOT_FINISHED = 0;
    /** Done state */
    public static final int STATE_DONE = 1;
    /** Cancelled state. The menu was cancelled so it should be closed. */
    public static final int STATE_CANCELLED = 2;
    
    /** array containing the url of each menu */
    private static String[] links;
    /** the current url that has been loaded (or is being loaded) */
    private static String currentUrl;        
    /** array of menus (one for each non-null link) */
    private static IMenu[] menus;    
    /** the index of the currently displayed link. If < 0 then an error menu is displayed */
    private static int linkIndex;
    /** the index of the selected link */
    private static int selectedIndex = 0;
    /** the link to return to after the no link menu is closed */
    private static int lastLinkIndex = 0;
    /** the currently displayed menu */
    private static IMenu currentMenu;
    /** the browser failed menu */
    private static IMenu browserFailedMenu;    
    /** the menu that is displayed if a link doesn't have a url specified for it */
    private static IMenu noLinkMenu;
    /** false while run() is opening the browser */
    private static boolean threadRunning;
    
    /** Bitmap to display for the left link arrow */
    private static Image leftArrowImage;
    /** Bitmap to display for the right link arrow */
    private static Image rightArrowImage;
    /** The left soft key */
    private static int leftSoftKey;
    /** Current asset ids */
    private static int[][] assetIds;
    /** Number of non-null links */
    private static int linkCount;
    
    /** Loads the asset ids from the resource data. */
    private static void loadAssetIds()
    {
        // retrieve the asset ids
        byte[] data = Toolkit.getResourceBytes(131075);
        // The resource holds a one-byte link count, then four ints per link in the order link
        // text, title text, link image, title image, matching the ASSET_ID_* constants.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try
        {
            // read each asset id
            int numLinks = dis.readByte();
            // Indexed as [assetKind][link], so each row can be handed to initMenus as the per-link
            // id array for one asset kind.
            assetIds = new int[4][numLinks];
            for (int i = 0; i < numLinks; ++i)
            {
                for (int a = 0; a < 4; ++a)
                {
                    assetIds[a][i] = dis.readInt();
                }
            }
            
            // An IOException skips these closes and leaves assetIds holding whatever was read
            // before the failure.
            dis.close();
            bais.close();
        }
        catch (IOException ioException)
        {
        }
    }
    
    /**
     * Draws this menu.
     *
     */
    public static void doDraw(Graphics graphics)
    {
        // Negative indices select the error menus: -1 is the browser failure menu and -2 is the no
        // link menu; no arrows are drawn for either.
        if (linkIndex < 0)
        {
            if (linkIndex == -1)
            {
                browserFailedMenu.doDraw(graphics, 0, 0);
            }
            if (linkIndex == -2)
            {
                noLinkMenu.doDraw(graphics, 0, 0);
            }
        }
        else
        {
            if (currentMenu != null)
            {
                // With more than one link the menu is shifted right by the arrow width plus the 5
                // pixel margin so the left arrow does not overlap it.
                int offset = linkCount > 1 ? rightArrowImage.getWidth() + 5: 0;
                currentMenu.doDraw(graphics, offset, 0);
                
                if (linkIndex >= 0)
                {
                    if (linkCount > 1)
                    {
                        // The offset steps once every 120 ms through 0..4 and then wraps, e.g. a
                        // counter of 700 gives 700/120 = 5, 5 % 5 = 0; the arrows move outward by
                        // that many pixels.
                        int xoffset = m_menuAnimationCounter/ARROW_ANIMATION_DELAY % ARROW_ANIMATION_SIZE;
                        graphics.drawImage(leftArrowImage, 5 - xoffset, Toolkit.getScreenHeight()/2,
                            Graphics.LEFT | Graphics.VCENTER);
                        graphics.drawImage(rightArrowImage, (Toolkit.getScreenWidth() - 5) + xoffset, Toolkit.getScreenHeight()/2, 
                            Graphics.RIGHT | Graphics.VCENTER);
                    }
                }
            }
        }
    }
    
    /** Gets the menu asset ids */
    public static int[] getAssetIDs(int index)
    {
        // load the asset ids
        if (assetIds == null)
        {
            // Loaded lazily, so the first call reads the resource and later calls reuse the cached
            // table.
            loadAssetIds();
        }
        
        return assetIds[index];
    }
    
    /**
     * Returns the links for the menus.
     */
    public static String[] getLinks()
    {
        String[] retval;
        // get the current url
        String text = Toolkit.getToolkitProperty(5);
        
        // if the text is specified
        if (text != null)
        {
            // determine how many links there are
            int linkCount = 0;
            // Counts segments separated by "!.!"; for "a!.!b" the count is 2. A trailing separator
            // adds no extra empty segment because the loop ends once index reaches the length.
            for (int index = 0, terminator = 0; index < text.length(); index = terminator + "!.!".length()) 
            {
                linkCount++;
                terminator = text.indexOf("!.!", index);
                if (terminator == -1)
                {
                    break;
                }
            }
            
            // for each link
            retval = new String[linkCount];
            // The language text is fetched once and reused for every link that lacks a language
            // parameter.
            String lang = Toolkit.getText(452);
            for (int linkIndex = 0, start = 0, end = 0; linkIndex < linkCount; ++linkIndex)
            {
                // find the next string. If end of line then done 
                end = text.indexOf("!.!", start);
                if (end == -1)
                {
                    end = text.length();
                }
                
                // get the sub-string
                if (start < end)
                {
                    // get the url
                    String url = text.substring(start, end);
                        
                    // check for a null link
                    if ("none".equals(url))
                    {
                        // A null entry hides this link; initMenus skips null entries when building
                        // menus.
                        retval[linkIndex] = null;
                    }
                    else if ("nolink".equals(url))
                    {
                        retval[linkIndex] = GMG_URL_NOLINK;
                    }
                    else
                    {
                        // if the aid is not specified in the url then append it
                        if (url.indexOf("aid=") == -1)
                        {
                            // Each tracking parameter is appended only when absent, so a url that
                            // already carries it keeps its own value. The appended text always
                            // starts with '&', which assumes the url already has a query part.
                            url += "&aid=1136";
                        }
                        
                        // if the clk is not specified in the url then append it
                        if (url.indexOf("clk=") == -1)
                        {
                            url += "&clk=0";
                        }
                        
                        // if the carrier is not specified in the url then append it
                        if (url.indexOf("car=") == -1)
                        {
                            url += "&car=" + Toolkit.getToolkitProperty(2);
                        }
                        
                        // if the language is not specified in the url then append it
                        if (url.indexOf("lng") == -1)
                        {
                            url += "&lng=" + lang;
                        }
                        
                        retval[linkIndex] = url;
                    }
                }
                else
                {
                    // An empty segment, as between two adjacent separators, becomes a no link
                    // entry rather than being dropped, so the indices stay aligned with the asset
                    // ids.
                    retval[linkIndex] = GMG_URL_NOLINK;
                }
                
                // check to see if there is a jad property that specifies the gmg url
                String linkStr = Toolkit.getJadPropertyValue("DCHOC-GMG-" + linkIndex);
                // if there is a url specified
                if (linkStr != null && !linkStr.equals(""))
                {
                    // remove the white space from the link
                    linkStr = linkStr.trim();
                    // if the link is "none"
                    if (linkStr.equals("none") || 
                        linkStr.equals(Toolkit.getToolkitProperty(25)))
                    {
                        // set the link to null. This hides the link
                        linkStr = null;
                    }
                    
                    // set the link
                    retval[linkIndex] = linkStr;
                }
                
                // advance the start position
                start = end + "!.!".length();
            }
        }
        else
        {
            // With no property text there is a single "none" string, not null, so it still counts
            // as one link and yields one menu.
            retval = new String[1];
            retval[0] = GMG_URL_NONE;// no more games link is disabled 
        }
        
        return retval;
    }
    
    /** Initializes the menu objects */
    public static void initMenus()
    {
        // retrieve the asset ids
        loadAssetIds();
        // a back soft key
        Toolkit.createSoftKey(34, 451, null, 0);
        // Title rows come before link rows here, matching the parameter order of the overload,
        // which differs from the order of the ASSET_ID_* constants.
        initMenus(assetIds[ASSET_ID_TITLE_TEXT], assetIds[ASSET_ID_TITLE_IMAGE], assetIds[ASSET_ID_LINK_TEXT], 
            assetIds[ASSET_ID_LINK_IMAGE], getLinks(), 34, 5);
    }
    
    /** Initializes the menus
    @param titleTextStrIds  String ids containing the titles of each menu item 
    @param titleImgIds ImageData ids of the title image
    @param linkTextStrIds String ids of the text for each link 
    @param imgIds ImageData ids for the link images
    @param links array (non-empty) of the links
    @param leftSoftKey left soft key string id
    @param rightSoftKey right soft key string id
    **/
    public static void initMenus(int[] titleTextStrIds, int[] titleImgIds, int[] linkTextStrIds, int[] imgIds, 
        String[] links, int leftSoftKey, int rightSoftKey)
    {  
        // determine number of texts
        int numTexts = titleTextStrIds.length;
        
        // allocate memory for the titles and link text
        String[] titleTexts = new String[numTexts];
        // All four arrays have the length of titleTextStrIds, so every id array must be at least
        // that long.
        Image[] titleImages = new Image[numTexts];
        String[] linkTextStr = new String[numTexts];
        Image[] imgs = new Image[numTexts];
        
        // retrieve each string and image
        for (int index = 0; index < numTexts; ++index)
        {
            titleTexts[index] = Toolkit.getText(titleTextStrIds[index]);
            titleImages[index] = Toolkit.getImage(titleImgIds[index]);
            linkTextStr[index] = Toolkit.getText(linkTextStrIds[index]);
            imgs[index] = Toolkit.getImage(imgIds[index]);
        }
        
        // generate each menu
        initMenus(titleTexts, titleImages, linkTextStr, imgs, links, leftSoftKey, rightSoftKey);
    }

    /** Initializes the menus
    @param titleTextStrs string containing the titles of each menu item 
    @param titleImages ImageData array of the title images
    @param linkTextStrs string array of the text for each link 
    @param imgs ImageData array for the link images
    */
    public static void initMenus(String[] titleTextStrs, Image[] titleImages, String[] linkTextStrs, Image[] imgs)
    { 
        // a back soft key
        Toolkit.createSoftKey(34, 451, null, 0);
        
        initMenus(titleTextStrs, titleImages, linkTextStrs, imgs, getLinks(), 
            34, 5);
    }
    
    /** Initializes the menus
     @param titleTextStrs string containing the titles of each menu item 
     @param titleImages ImageData array of the title images
     @param linkTextStrs array of strings containing the text for each link 
     @param imgs array of ImageData instances for the link images
     @param links array of the links. Null entries are not shown 
     @param leftSoftKey left soft key string id
     @param rightSoftKey right soft key string id
     */
     public static void initMenus(String[] titleTextStrs, Image[] titleImages, String[] linkTextStrs, 
         Image[] imgs, String[] links, int leftSoftKey, int rightSoftKey)
    {        
        // cache the links array
        GetMoreGamesMultiLink.links = links; 
        
        // determine how many valid links there are
        linkCount = 0;
        // Only non-null links produce a menu, so menus and the cached links array are compacted
        // while the per-link assets are still looked up by the original index.
        for (int i = 0; i < links.length; ++i)
        {
            if (links[i] != null)
            {
                ++linkCount;
            }
        }
        
        // cache the left soft key
        GetMoreGamesMultiLink.leftSoftKey = leftSoftKey;
        
        // determine the width of the arrows
        int arrowWidth = 0;
        if (linkCount > 1)
        {
            leftArrowImage = Toolkit.getImage(131073);
            rightArrowImage = Toolkit.getImage(131074);
            // The 10 pixels are the 5 pixel margin beside each arrow; menus are narrowed by this
            // total.
            arrowWidth = leftArrowImage.getWidth() + rightArrowImage.getWidth() + 10;// 5 pixel buffer on each side
        }
        
        // generate each menu
        GetMoreGamesMultiLink.links = new String[linkCount];
        menus = new IMenu[linkCount];
        for (int links_index = 0, menu_index = 0; links_index  < links.length; ++links_index)
        {
            // if this is a valid link
            if (links[links_index] != null)
            {
                GetMoreGamesMultiLink.links[menu_index] = links[links_index];
                
                // cache the next title image
                Image nextImage = null;
                // if the title image is not null then display it
                if (titleImages != null)
                {
                    if (titleImages[links_index] != null)
                    {
                        nextImage = titleImages[links_index];
                    }
                }
                
                // cache the next title
                String title = null;
                // if the title string is not null then display it
                if (titleTextStrs != null)
                {
                    if (titleTextStrs[links_index] != null)
                    {
                        title = titleTextStrs[links_index];
                    }
                }
                
                // cache the next link image
                Image nextImg;
                boolean displayImage;
                if (imgs != null && imgs[links_index] != null)
                {
                    nextImg = imgs[links_index];
                    displayImage = true;
                }
                else
                {
                    nextImg = null;
                    displayImage = false;
                }
                
                // cache the next link string
                String linkStr = null;
                if (linkTextStrs != null && linkTextStrs[links_index] != null)
                {
                    // The network usage terms are appended to every link label.
                    linkStr = linkTextStrs[links_index] 
                        + Toolkit.getNetworkUsageTerms(2);
                }
                
                // create and display a menu containing the link
                IMenu menu = DChocMIDlet.getInstance().getNewMenuObject();
                menu.setScreen(1, 
                    2, displayImage ? 1: 0);
                menu.setTitleBar(title, nextImage, 1);
                
                // display the link
                if (nextImg != null)
                {
                    // With an image, the image takes item 0 and the label moves to item 1; without
                    // one, the label is item 0.
                    menu.setItem(0, 1, null, new Image[] { nextImg }, 
                        0);
                    menu.setItem(1, 1, linkStr, null, 
                        0);
                }
                else
                {   
                    menu.setItem(0, 1, linkStr, null, 
                        0);
                }
                menu.setSoftkey(leftSoftKey, 0);
                menu.setSoftkey(rightSoftKey, 1);
                menu.setSize(Toolkit.getScreenWidth() - arrowWidth, 
                    Toolkit.getScreenHeight());
                
                // add the menu
                menus[menu_index] = menu;
                ++menu_index;
            }
        }
        
        // create the menu displayed when a link has no url
        String title = Toolkit.getText(89);
        // The no link and browser failed menus share the title text and differ only in their
        // message item.
        noLinkMenu = DChocMIDlet.getInstance().getNewMenuObject();
        noLinkMenu.setScreen(1, 1, 0);
        noLinkMenu.setTitleBar(title, null, 1);
        noLinkMenu.setItem(0, 1, Toolkit.getText(
            453), null, 0);
        noLinkMenu.setSoftkey(1, 0);
        noLinkMenu.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        
        // create the menu displayed when the browser fails to open
        browserFailedMenu = DChocMIDlet.getInstance().getNewMenuObject();
        browserFailedMenu.setScreen(1, 1, 
            0);
        browserFailedMenu.setTitleBar(title, null, 1);
        browserFailedMenu.setItem(0, 1, Toolkit.getText(
            454), null, 0);
        browserFailedMenu.setSoftkey(1, 0);
        browserFailedMenu.setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
    }

    /**
    Generates a menu event.
    @param keyValue key value
    @param type key event type (press, release, repeat)
    */
    public static void keyEventOccurred(int keyValue, int type)
    {
        if (currentMenu != null)
        {
            if (menus != null)
            {
                int ga = 0;
                // Only events of type 0 are mapped to a game action; other types leave ga at 0 and
                // only reach the menu itself.
                if (type == 0)
                {
                    ga = Toolkit.getToolkitGameAction(keyValue);
                }
                
                switch(ga)
                {
                    case 11:
                        // Left and right actions wrap around the link list and are ignored while
                        // an error menu is shown; the key is still passed on to the current menu.
                        if (linkIndex >= 0)
                        {
                            // advance to the previous link
                            --selectedIndex;
                            if (selectedIndex < 0)
                            {
                                selectedIndex = menus.length - 1;
                            }
                        } 
                        break;
                    case 13:
                        if (linkIndex >= 0)
                        {
                            // advance to the next link
                            ++selectedIndex;
                            if (selectedIndex > menus.length - 1)
                            {
                                selectedIndex = 0;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            currentMenu.keyEventOccurred(keyValue, type);
        }
    }
    
    /**
    Updates the menu logic.
    @return int representing the menu's state: DONE, NOT_FINISHED or CANCELLED 
    */
    public static int logicUpdate(int time)
    {
        // This counter is never reset, so the arrow animation phase continues across openings of
        // the menu.
        m_menuAnimationCounter += time;
        
        int retval;
        // if there are no links then no point in showing the menu
        if (links.length == 0)
        {
            retval = STATE_CANCELLED;
        }
        else
        {
            // retrieve the currently selected menu
            IMenu selectedMenu = null;
            if (selectedIndex >= 0)
            {
                // selectedIndex is the pending choice; it becomes linkIndex and the visible menu
                // on the next update, so input handlers only need to change selectedIndex.
                selectedMenu = menus[selectedIndex];
            }
            else if (selectedIndex == -1)
            {
                selectedMenu = browserFailedMenu;
            }
            else if (selectedIndex == -2)
            {
                selectedMenu = noLinkMenu;
            }
            
            // if the selected menu is not displayed yet then display it
            if (currentMenu == null || currentMenu != selectedMenu)
            {
                // update the current link index
                linkIndex = selectedIndex;
                
                // update the current menu
                currentMenu = selectedMenu;
                currentMenu.setVisible();
                retval = STATE_NOT_FINISHED;
            }
            // else update the displayed menu
            else
            {
                // update the menu
                int[] item = currentMenu.logicUpdate(time);
                
                if (item != null)
                {
                    // if an error menu is displayed
                    if (linkIndex < 0)
                    {
                        // if the no link error menu was displayed (the link had no url)
                        if (linkIndex == -2)
                        {
                            // return to the previously selected link
                            selectedIndex = lastLinkIndex;
                            // Leaving the no link message returns to the link that was chosen
                            // instead of closing the whole screen.
                            retval = STATE_NOT_FINISHED;
                        }
                        else
                        {
                            // cancel the menu
                            retval = STATE_CANCELLED;
                        }
                    }
                    else
                    {
                        // if the link was selected
                        if (item[1] == leftSoftKey)
                        {
                            // get the url for the current link
                            currentUrl = links[linkIndex];
                            
                            // if there is no link URL specified
                            if (currentUrl.equals(GMG_URL_NOLINK))
                            {
                                // display a no link error message
                                lastLinkIndex = linkIndex;
                                // Record the link first so closing the no link message can return
                                // to it.
                                selectedIndex = -2;
                                retval = STATE_NOT_FINISHED;
                            }
                            // else open the link in the browser
                            else
                            {
                                // attempt to open the browser
                                if (DChocMIDlet.openBrowser(currentUrl))
                                {
                                    retval = STATE_DONE;
                                }
                                else
                                {
                                    // display the browser failed error message
                                    selectedIndex = -1;
                                    retval = STATE_NOT_FINISHED;
                                }
                            }
                        }
                        // else cancel the menu
                        else
                        {
                            retval = STATE_CANCELLED;
                        }
                    }
                }
                else
                {
                    retval = STATE_NOT_FINISHED;
                }
            }
            
            // if this request was cancelled or completed then clean up
            if (retval != STATE_NOT_FINISHED)
            {
                // reset the link index
                linkIndex = 0;
                // reset the selected link
                selectedIndex = 0;
                // remove the soft key(s)
                Toolkit.removeAllSoftKeys();
                
                // clean up the menus
                currentMenu = null;
                // Every menu and arrow image is released, so initMenus must be called again before
                // the screen is shown once more.
                menus = null;
                browserFailedMenu = null;
                noLinkMenu = null;
                leftArrowImage = null;
                rightArrowImage = null;
            }
        }
        return retval;
    }
    
    /**
    Generates a menu event from a pointer action. 
    @param x x-axis pixel location
    @param y y-axis pixel location
    @param type pointer event type (press, release, drag)
    */
    public static void pointerEventOccurred(int x, int y, int type)
    {
        if (currentMenu != null)
        {
            // if menu items can be navigated
            if (type == 0 && linkIndex != -1 && links.length > 1)
            {
                // if a pointer event occurs in the "band" that the arrows can be considered
                if (y >= Toolkit.getScreenHeight() - leftArrowImage.getHeight() >> 1 && y <= Toolkit.getScreenHeight() + leftArrowImage.getHeight() >> 1)
                {
                    // if this event was on the left arrow
                    if (x <= leftArrowImage.getWidth() + 5)
                    {
                        --selectedIndex;
                        if (selectedIndex < 0)
                        {
                            selectedIndex = menus.length - 1;
                        }
                        return;
                    }
                    // else if this event was on the right arrow
                    else if (x >= Toolkit.getScreenWidth() - rightArrowImage.getWidth() - 5)
                    {
                        ++selectedIndex;
                        if (selectedIndex > menus.length - 1)
                        {
                            selectedIndex = 0;
                        }
                        return;
                    }
                }
            }
            
            // pass the event to the active menu
            currentMenu.pointerEventOccurred(x, y, type);
        }
    }
    
    /**
    Opens the current url in the browser. If this fails the browser failed menu is selected.
    */
    @Override
    public void run()
    {
        threadRunning = false;
        if (!DChocMIDlet.openBrowser(currentUrl))
        {
            // set the error code
            selectedIndex = -1;
        }
        threadRunning = true;
    }
}
