/*
 * A class with no fields or methods; IMouse gets and sets instances of it.
 */
package com.drateno.TowerBloxxNY;

public class MouseCursor {
}
