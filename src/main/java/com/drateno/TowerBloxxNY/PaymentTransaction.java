/*
 * A class with no fields or methods beyond the default constructor.
 */
package com.drateno.TowerBloxxNY;

public class PaymentTransaction {
}
