/*
 * Declares a public class with no fields, constructors beyond the default, or methods.
 */
package com.drateno.TowerBloxxNY;

public class DChocByteArray {
}
