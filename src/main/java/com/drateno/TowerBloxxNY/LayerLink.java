/*
 * Wraps a layer object with a type tag; the only type ever set is LAYER_TYPE_SLOTS, so
 * getLayerSlots casts back.
 */
package com.drateno.TowerBloxxNY;

public class LayerLink {
  public static final int LAYER_TYPE_SLOTS = 0;

  private final Object value;
  private final int type;

  public LayerLink(LayerSlots layerSlots) {
    this((Object) layerSlots);
  }

  private LayerLink(Object object) {
    this.type = LAYER_TYPE_SLOTS;
    value = object;
  }

  public LayerSlots getLayerSlots() {
    return (LayerSlots) value;
  }

  public int getType() {
    return type;
  }
}
