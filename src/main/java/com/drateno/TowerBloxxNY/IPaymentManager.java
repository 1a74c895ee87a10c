package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
Cross-platform c-v3 payment manager interface.
*/
public interface IPaymentManager
{
    /** Indicates that this system is not finished and has more work to do */
    public static final int STATE_NOT_FINISHED = 0;
    /** Indicates that this system is done and the game should handle the result */
    public static final int STATE_DONE = 1;
    
    /**
    Sets the payment listener. Notes that only one listener can be set at a time so this call
    has the side-effect of overwriting any previously set payment listener.
    @param listener payment listener
    */
    public void setPaymentListener(IPaymentListener listener);
    
    /**
    Requests available products from the store. This is asynchronous so it must return immediately. When the store returns 
    a list of available products, an event must be generated which notifies the payment listener.
    @see setPaymentListener
    */
    public void requestAvailableProducts();
    
    /**
    Requests that a product be purchased from the store. This is asynchronous so it must return immediately. 
    When the store has purchased the product an event must be generated which notifies the payment listener.
    @param request request product - must have been specified in a call to requestAvailableProducts
    @see setPaymentListener
    @see requestAvailableProducts
    */
    public void purchaseProduct(PurchaseRequest request);
    
    /**
    Requests that any completed transactions be restored. This is asynchronous so it must return immediately. 
    @see IPaymentListener
    @see requestAvailableProducts
    */
    public void restoreCompletedTransactions();
    
    /**
    Determines whether the C-v3 payment system is supported on the current platform. C-v3 is considered to be 
    supported on a platform if products can be purchased using the platform's native in-app payment system.
    @return true if C-v3 payments are supported on the current platform
    */
    public boolean isInAppPaymentSupported();
    
    /**
    Generates a menu event.
    @param keyValue key value
    @param type key event type (press, release, repeat)
    */
    public void keyEventOccurred(int keyValue, int type);
    
    /**
    Updates the logic of this menu.
    @param time elapsed time since the time logicUpdate was last called 
    @return int representing the menu's state: DONE or NOT_FINISHED 
    */
    public int logicUpdate(int time);
    
    /**
    Generates a menu event from a pointer action. 
    @param x x-axis pixel location
    @param y y-axis pixel location
    @param type pointer event type (press, release, drag)
    */
    public void pointerEventOccurred(int x, int y, int type);
    
    /**
    Draws the display.
    @param g graphics context
    */
    public void doDraw(Graphics g);
}
