/*
 * Pairs a product with a requested quantity; both are set at construction and only read
 * afterwards.
 */
package com.drateno.TowerBloxxNY;

public class PurchaseRequest {
    private Product product;
    private int quantity;

    public PurchaseRequest(Product product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }
}
