package com.drateno.TowerBloxxNY;

/**
Cross-platform c-v3 payment listener interface.
**/
public interface IPaymentListener
{
    /**
    Generates an event when available products are received from the store.
    @param response object encapsulating the received products.
    */
    public void availableProductsReceived(ProductResponse response);
    
    /**
    Generates an event when a payment transaction is requested through a call to purchaseProduct.
    @param transaction object representing the requested product
    */
    public void productPurchased(PaymentTransaction transaction);
}
