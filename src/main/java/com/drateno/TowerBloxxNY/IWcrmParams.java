/*
 * An interface with no members, so any class can implement it without adding methods.
 */
package com.drateno.TowerBloxxNY;

public interface IWcrmParams {
}
