package com.drateno.TowerBloxxNY;

public class Area {
	public static int smSelectedTowerType;
	private int animationLength;
	private int selectedSlot;
	private int areaTimer;
	private byte mPreviousMode;
	private boolean mSlotLocked[];
	private int mMenuIndex;
	private boolean hasSpecialState;
	private int displayScore2;
	private short attackEffects[];
	private boolean boardUnlocked;
	private CharacterInfo characterInfo;
	private int areaCounter;
	private int areaOffset;
	private int areaIndex;
	private int areaState2;
	public int mAreaHeight;
	public int mAreaWidth;
	public SpriteObject[] mHudGraphics;
	public SpriteObject[] mRelationGraphics;
	public byte mTowerRelationArray[];
	public boolean mTowerRelationWrongGroundArray[];
	private int direction;
	private MyTextBox textBox;

	/**
	 * Recomputes the previewed score change (displayScore2) and the per-slot relation markers for
	 * the selected slot; does nothing unless areaState2 is nonzero or hasSpecialState is set.
	 */
	private void updateTowerRelations() {
		if (areaState2 != 0 || hasSpecialState) {
			int towerType;
			// Both grids are reallocated on every call, so markers from a previous selection never
			// carry over; slots index the grid row-major as row * mAreaWidth + column.
			mTowerRelationArray = new byte[mAreaWidth * mAreaHeight];
			mTowerRelationWrongGroundArray = new boolean[mAreaWidth * mAreaHeight];
			towerType = smSelectedTowerType;
			// Which tower type and base population to score depends on the state: in state 26 the
			// tower already in the selected slot, in state 9 or the special state the slot named
			// by direction (or the selected slot when direction is -1), otherwise the globally
			// selected type with a progression value.
			if (areaState2 == 26) {
				towerType = Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot];
				displayScore2 = Game.smAreaSlotPopulations[Map.smSelectedArea][selectedSlot];
			} else if (areaState2 == 9 || hasSpecialState) {
				if (direction == -1) {
					towerType = Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot];
				} else {
					towerType = Game.smAreaSlotTowers[Map.smSelectedArea][direction];
				}

				if (direction == -1) {
					displayScore2 = Game.smAreaSlotPopulations[Map.smSelectedArea][selectedSlot];
				} else {
					displayScore2 = Game.smAreaSlotPopulations[Map.smSelectedArea][direction];
				}
			} else {
				displayScore2 = GameProgression.getInstance().getValue(6);
			}
			// An upgrade value of 0 means nothing is scored and the preview is 0; each tower type
			// gets +100 (or +5 for type 2) on its matching upgrade value, nothing on 1, and -10
			// plus a wrong-ground marker on any other value.
			if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0) {
				if (towerType == 0) {
					switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
					case 2:
						displayScore2 += 100;
						break;

					case 1:
						break;

					default:
						displayScore2 -= 10;
						mTowerRelationWrongGroundArray[selectedSlot] = true;
						break;
					}
					// A type 3 tower next to a type 0 tower replaces the base score with 0 and
					// marks the slot, so the commercial multiplier search below is skipped.
					if (findAdjacentTower(selectedSlot, 3, -1) != -1) {
						mTowerRelationArray[selectedSlot] = 1;
						displayScore2 = 0;
						switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
						case 1:
						case 2:
							break;

						default:
							displayScore2 -= 10;
							mTowerRelationWrongGroundArray[selectedSlot] = true;
							break;
						}
					} else {
						// Pick the neighbouring commercial tower with the highest multiplier
						int slot = selectedSlot;
						byte bestMultiplier = 0;
						mPreviousMode = -1;
						// Checks above, below, left and right in that order; later directions win
						// only with a strictly larger multiplier, so on a tie the earlier
						// direction is kept. mPreviousMode records the winner as 0 up, 1 right, 2
						// down, 3 left.
						int neighbour = slot - mAreaWidth;
						if (neighbour >= 0 && Game.smAreaSlotTowers[Map.smSelectedArea][neighbour] == 1) {
							mPreviousMode = 0;
							bestMultiplier = Game.smCommercialTowerMultipliers[Map.smSelectedArea][neighbour];
						}
						neighbour = slot + mAreaWidth;
						byte belowMultiplier = 0;
						if (neighbour < mAreaWidth * mAreaHeight && Game.smAreaSlotTowers[Map.smSelectedArea][neighbour] == 1) {
							belowMultiplier = Game.smCommercialTowerMultipliers[Map.smSelectedArea][neighbour];
						}
						if (belowMultiplier > bestMultiplier) {
							mPreviousMode = 2;
							bestMultiplier = belowMultiplier;
						}
						neighbour = slot - 1;
						byte leftMultiplier = 0;
						// The row comparison stops the left neighbour of a column-0 slot from
						// wrapping to the end of the previous row.
						if (neighbour >= 0 && neighbour / mAreaWidth == slot / mAreaWidth && Game.smAreaSlotTowers[Map.smSelectedArea][neighbour] == 1) {
							leftMultiplier = Game.smCommercialTowerMultipliers[Map.smSelectedArea][neighbour];
						}
						if (leftMultiplier > bestMultiplier) {
							mPreviousMode = 3;
							bestMultiplier = leftMultiplier;
						}
						neighbour = slot + 1;
						byte rightMultiplier = 0;
						if (neighbour / mAreaWidth == slot / mAreaWidth && Game.smAreaSlotTowers[Map.smSelectedArea][neighbour] == 1) {
							rightMultiplier = Game.smCommercialTowerMultipliers[Map.smSelectedArea][neighbour];
						}
						if (rightMultiplier > bestMultiplier) {
							mPreviousMode = 1;
							bestMultiplier = rightMultiplier;
						}
						// The winning neighbour is marked with the negated multiplier and the
						// score is scaled in tenths, e.g. multiplier 15 and score 40 give 15 * 40
						// / 10 = 60.
						if (bestMultiplier > 0 && mPreviousMode != -1) {
							if (mPreviousMode == 0) {
								mTowerRelationArray[selectedSlot - mAreaWidth] = (byte) -bestMultiplier;
							} else if (mPreviousMode == 1) {
								mTowerRelationArray[selectedSlot + 1] = (byte) -bestMultiplier;
							} else if (mPreviousMode == 2) {
								mTowerRelationArray[selectedSlot + mAreaWidth] = (byte) -bestMultiplier;
							} else {
								mTowerRelationArray[selectedSlot - 1] = (byte) -bestMultiplier;
							}
							displayScore2 = (bestMultiplier * displayScore2) / 10;
						}
					}
				} else if (towerType == 1) {
					switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
					case 3:
						displayScore2 += 100;
						break;

					case 1:
						break;

					default:
						displayScore2 -= 10;
						mTowerRelationWrongGroundArray[selectedSlot] = true;
						break;
					}
					displayScore2 += calcNeighbourScore(selectedSlot, true);
				} else if (towerType == 2) {
					switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
					case 4:
						displayScore2 += 5;
						break;

					case 1:
						break;

					default:
						displayScore2 -= 10;
						mTowerRelationWrongGroundArray[selectedSlot] = true;
						break;
					}
				} else if (towerType == 3) {
					switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
					case 5:
						displayScore2 += 100;
						displayScore2 += calculateTowerRelation(selectedSlot, true);
						break;

					default:
						displayScore2 = 0;
						break;
					}
				}
			} else {
				displayScore2 = 0;
			}
			// For a swap preview (direction set) the result is the score of both slots after
			// exchanging them minus the score before: they are scored, swapped, scored again and
			// subtracted, swapped back, and the sign flipped. The second swap must stay, or the
			// board is left exchanged.
			if (areaState2 == 9 || areaState2 == 26 || hasSpecialState) {
				if (direction != -1) {
					int otherSlot = direction;
					int slot = selectedSlot;
					displayScore2 = 0;
					// Both slots need an upgrade, and a type 3 tower may only move onto a slot
					// whose upgrade is 5.
					if (Game.smAreaSlotUpgrades[Map.smSelectedArea][otherSlot] > 0 && Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] > 0 && (Game.smAreaSlotTowers[Map.smSelectedArea][otherSlot] != 3 || Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 5)) {
						int slots[] = new int[2];
						for (int index = 0; index < slots.length; index++) {
							if (index == 0) {
								slots[index] = otherSlot;
							}
							if (index == 1) {
								slots[index] = slot;
							}
							displayScore2 += applyRelationScore(slots[index], Game.smAreaSlotTowers[Map.smSelectedArea][slots[index]], Game.smAreaSlotPopulations[Map.smSelectedArea][slots[index]]);
						}

						// Score both slots again with their contents exchanged, then restore them
						swapSlots(otherSlot, slot);
						for (int index = 0; index < slots.length; index++) {
							if (index == 0) {
								slots[index] = otherSlot;
							}
							if (index == 1) {
								slots[index] = slot;
							}
							displayScore2 -= applyRelationScore(slots[index], Game.smAreaSlotTowers[Map.smSelectedArea][slots[index]], Game.smAreaSlotPopulations[Map.smSelectedArea][slots[index]]);
						}

						swapSlots(otherSlot, slot);
						displayScore2 *= -1;
					}
				}
			} else {
				// Otherwise the preview is the base score plus the loss from removing whatever
				// already occupies the slot and the neighbour bonuses it was providing.
				int baseScore = displayScore2;
				int slot = selectedSlot;
				int selectedType = smSelectedTowerType;
				int change = 0;
				if (Game.smAreaSlotPopulations[Map.smSelectedArea][slot] >= 0 && (selectedType != 3 || Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 5)) {
					if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == 0) {
						if (findAdjacentTower(slot, 3, -1) == -1) {
							change = -Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 1:
								break;

							case 2:
								change -= 100;
								break;

							default:
								change += 10;
								break;
							}
							if (findAdjacentTower(slot, 1, -1) != -1) {
								change -= Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
							}
						}
					} else if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == 1) {
						change = -Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
						switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
						case 1:
							break;

						case 3:
							change -= 100;
							break;

						default:
							change += 10;
							break;
						}
						if (selectedType != 1 && selectedType != 3) {
							// Walks the four directions; for left and right the walk continues
							// from the neighbour slot, so slot can differ from selectedSlot when
							// the upgrade check below runs.
							for (byte dir = 0; dir < 4; dir++) {
								if (findAdjacentTower(slot, 0, dir) != -1) {
									int checkSlot;
									int nextSlot;
									int opposite;
									if (dir == 0) {
										checkSlot = slot - mAreaWidth;
										nextSlot = slot;
										opposite = 2;
									} else if (dir == 2) {
										checkSlot = mAreaWidth + slot;
										nextSlot = slot;
										opposite = 0;
									} else if (dir == 1) {
										nextSlot = slot + 1;
										checkSlot = slot;
										opposite = 3;
									} else {
										nextSlot = slot - 1;
										checkSlot = slot;
										opposite = 1;
									}
									// A neighbour's population is lost only if it has no other
									// type 1 or type 3 tower on the opposite side.
									if (findAdjacentTower2(checkSlot, 1, opposite) == -1 && findAdjacentTower2(checkSlot, 3, opposite) == -1) {
										change -= Game.smAreaSlotPopulations[Map.smSelectedArea][checkSlot];
										if (Game.smAreaSlotUpgrades[Map.smSelectedArea][checkSlot] == 2) {
											change -= 100;
										}
									}
									slot = nextSlot;
								}
							}

						}
					} else if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == 2) {
						change = -Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
						switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
						case 1:
							break;

						case 4:
							change -= 5;
							break;

						default:
							change += 10;
							break;
						}
					} else if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == 3) {
						change = -Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
						if (selectedType != 3) {
							for (byte dir = 0; dir < 4; dir++) {
								if (findAdjacentTower(slot, 0, dir) == dir) {
									int checkSlot;
									int nextSlot;
									int opposite;
									if (dir == 0) {
										checkSlot = slot - mAreaWidth;
										nextSlot = slot;
										opposite = 2;
									} else if (dir == 2) {
										checkSlot = mAreaWidth + slot;
										nextSlot = slot;
										opposite = 0;
									} else if (dir == 1) {
										nextSlot = slot + 1;
										checkSlot = slot;
										opposite = 3;
									} else {
										nextSlot = slot - 1;
										checkSlot = slot;
										opposite = 1;
									}
									if (findAdjacentTower2(checkSlot, 3, opposite) == -1) {
										change += Game.smAreaSlotPopulations[Map.smSelectedArea][checkSlot];
										switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][nextSlot]) {
										case 1:
											break;

										case 2:
											change += 100;
											break;

										default:
											change -= 10;
											break;
										}
										if (findAdjacentTower(checkSlot, 1, -1) != -1) {
											change += Game.smAreaSlotPopulations[Map.smSelectedArea][checkSlot];
											switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][nextSlot]) {
											case 1:
											case 2:
												break;

											default:
												change -= 10;
												break;
											}
										} else if (selectedType == 1) {
											change += Game.smAreaSlotPopulations[Map.smSelectedArea][checkSlot];
											switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][nextSlot]) {
											case 1:
											case 2:
												break;

											default:
												change -= 10;
												break;
											}
										}
									}
									slot = nextSlot;
								}
							}

						}
					}
					// Placing the same type as the existing tower cancels its matching-upgrade
					// bonus or wrong-ground penalty, since it is counted again in baseScore.
					if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] > 1 && Game.smAreaSlotTowers[Map.smSelectedArea][slot] == selectedType) {
						if (selectedType == 0) {
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 2:
								change -= 100;
								break;

							default:
								change += 10;
								break;
							}
						} else if (selectedType == 1) {
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 3:
								change -= 100;
								break;

							default:
								change += 10;
								break;
							}
						} else if (selectedType == 2) {
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 4:
								change -= 5;
								break;

							default:
								change += 10;
								break;
							}
						} else if (selectedType == 3) {
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 5:
								change -= 100;
								break;

							default:
								change += 10;
								break;
							}
						}
					}
				}
				displayScore2 = baseScore + change;
			}
		}
	}

	/**
	 * Advances attack effects stored as pairs (timer, kind); a timer of 0 means inactive, and it
	 * resets to 0 once it passes the length of the animation chosen by its kind.
	 */
	private void advanceAnimations(int delta) {
		for (int i = 0; i < attackEffects.length; i += 2) {
			if (attackEffects[i] > 0) {
				attackEffects[i] += delta;
				if (attackEffects[i + 1] == 0) {
					if (attackEffects[i] > mRelationGraphics[2].getAnimationLength())
						attackEffects[i] = 0;
				} else if (attackEffects[i + 1] == 2) {
					if (attackEffects[i] > mHudGraphics[19].getAnimationLength())
						attackEffects[i] = 0;
				} else if (attackEffects[i + 1] == 3 || attackEffects[i + 1] == 4 || attackEffects[i + 1] == 5 || attackEffects[i + 1] == 6) {
					if (attackEffects[i] > mHudGraphics[20].getAnimationLength())
						attackEffects[i] = 0;
				} else if (attackEffects[i] > mRelationGraphics[4].getAnimationLength()) {
					attackEffects[i] = 0;
				}
			}
		}

		// The unlock board animation only plays after the character info screen has ended, and the
		// flag clears when it finishes.
		if (characterInfo.isCharacterInfoScreenEnded()) {
			if (boardUnlocked) {
				mHudGraphics[24].logicUpdate(delta);
				if (mHudGraphics[24].isFinishedAnimation()) {
					boardUnlocked = false;
				}
			}
		}
	}
	
	/**
	 * Swaps every per-slot array of the selected area, including tower heights, so all slot data
	 * moves together; any new per-slot array must be added here too or swap previews will leave it
	 * out of step.
	 */
	private static void swapSlots(int slot1, int slot2) {
		byte bByte0 = Game.smAreaSlotTowers[Map.smSelectedArea][slot1];
		Game.smAreaSlotTowers[Map.smSelectedArea][slot1] = Game.smAreaSlotTowers[Map.smSelectedArea][slot2];
		Game.smAreaSlotTowers[Map.smSelectedArea][slot2] = bByte0;
		bByte0 = Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot1];
		Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot1] = Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot2];
		Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot2] = bByte0;
		bByte0 = Game.smCommercialTowerMultipliers[Map.smSelectedArea][slot1];
		Game.smCommercialTowerMultipliers[Map.smSelectedArea][slot1] = Game.smCommercialTowerMultipliers[Map.smSelectedArea][slot2];
		Game.smCommercialTowerMultipliers[Map.smSelectedArea][slot2] = bByte0;
		short sByte0 = Game.smAreaSlotPopulations[Map.smSelectedArea][slot1];
		Game.smAreaSlotPopulations[Map.smSelectedArea][slot1] = Game.smAreaSlotPopulations[Map.smSelectedArea][slot2];
		Game.smAreaSlotPopulations[Map.smSelectedArea][slot2] = sByte0;
		sByte0 = Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot1];
		Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot1] = Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot2];
		Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot2] = sByte0;
	}
	
	// Marks the connected slots holding the given tower type and counts them in mMenuIndex
	private void fillRegion(int externalPosition, int externalDirection, byte externalType) {
		if (externalDirection == -1) {
			mSlotLocked = new boolean[mAreaWidth * mAreaHeight];
			mMenuIndex = 0;
		}
		if (externalDirection != 0) {
			int position = externalPosition - mAreaWidth;
			if (position >= 0 && Game.smAreaSlotTowers[Map.smSelectedArea][position] == externalType && !mSlotLocked[position]) {
				mSlotLocked[position] = true;
				mMenuIndex++;
				fillRegion(position, 2, externalType);
			}
		}
		if (externalDirection != 1) {
			int position = externalPosition + 1;
			// The same-row test stops rightward steps from wrapping into the next row.
			if (position < mAreaWidth * mAreaHeight && !mSlotLocked[position] && position / mAreaWidth == externalPosition / mAreaWidth
					&& Game.smAreaSlotTowers[Map.smSelectedArea][position] == externalType) {
				mSlotLocked[position] = true;
				mMenuIndex++;
				fillRegion(position, 3, externalType);
			}
		}
		if (externalDirection != 2) {
			int position = externalPosition + mAreaWidth;
			if (position < mAreaWidth * mAreaHeight && Game.smAreaSlotTowers[Map.smSelectedArea][position] == externalType && !mSlotLocked[position]) {
				mSlotLocked[position] = true;
				mMenuIndex++;
				fillRegion(position, 0, externalType);
			}
		}
		if (externalDirection == 3)
			return;

		int position = externalPosition - 1;
		if (position >= 0 && !mSlotLocked[position] && position / mAreaWidth == externalPosition / mAreaWidth
				&& Game.smAreaSlotTowers[Map.smSelectedArea][position] == externalType) {
			mSlotLocked[position] = true;
			mMenuIndex++;
			fillRegion(position, 1, externalType);
		}
	}
	
	/**
	 * Draws a sign glyph (frame 13 positive, 14 zero or negative), a tower-type glyph, then the
	 * digits of the absolute value, advancing x by each frame's width.
	 */
	private void drawRelationValue(int x, int y, int value, byte towerType) {
		int relationValue = 10;

		if (value > 0) {
			mRelationGraphics[0].setAnimationFrame(13);
		} else {
			mRelationGraphics[0].setAnimationFrame(14);
			if (areaState2 == 15) {
				// In state 15 negative values rise with animationLength, moving by y *
				// animationLength / 2200.
				y -= animationLength * y / 2200;
			}
		}
		mRelationGraphics[0].draw(x, y);
		x += mRelationGraphics[0].getCollisionBox(0).getWidth();

		/* Set color according to tower type */
		mRelationGraphics[0].setAnimationFrame(towerType);
		mRelationGraphics[0].draw(x, y);
		x += mRelationGraphics[0].getCollisionBox(0).getWidth();

		if (value < 0)
			value = Math.abs(value);

		/* Find the place value of the leading digit */
		if (value < 10) {
			relationValue = 1;
		} else {
			// Finds the largest power of ten not above value, e.g. 345 gives 100 and then draws 3,
			// 4, 5.
			while (relationValue <= value / 10) {
				relationValue *= 10;
			}
		}

		/* Draw each digit of value */
		while (relationValue > 0) {
			int digit = value / relationValue;
			mRelationGraphics[0].setAnimationFrame(digit);
			mRelationGraphics[0].draw(x, y);
			x += mRelationGraphics[0].getCollisionBox(0).getWidth();
			value -= digit * relationValue;
			relationValue /= 10;
		}
	}	

	private void createTextBox(String tutorialKey) {
		// The text box is 80% of the screen width.
		textBox = new MyTextBox(Toolkit.getScreenWidth()*8/10, -1, tutorialKey);
	}	
}
