/*
 * Builds the card deck for a map area and turns card and action ids into localized text.
 * createAreaCardArray expands the area's list from Tuner, replacing each batch reference with that
 * batch's cards in random order. It then splices premium award cards in at fixed positions,
 * according to the medals stored in Game.smAreaAwardMedals. The text methods index the id tables
 * below by action id and fill numeric placeholders through Toolkit.replaceParameters.
 */
package com.drateno.TowerBloxxNY;

public class Card
{
	/**
	 * Text ids of the card category names, in the order of the card types
	 * returned by getCardType.
	 */
	public static final int[] CATEGORY_NAMES =
		{ 215, 216, 218, 217, 219 };

	/**
	 * Text ids of action names, indexed by action id from 0 to 21. Actions 20 and 21 share one
	 * text id and are told apart only by the parameter getActionName substitutes.
	 */
	public static final int[] ACTION_NAMES =
		{ 220, 222, 225, 231, 228, 234, 236, 239, 241, 243, 246, 248, 250,
		251, 254, 256, 258, 260, 262, 265, 267, 267 };

	/**
	 * Description text ids, indexed the same way as ACTION_NAMES. Entries 20 and 21 again share
	 * one text and differ only through the values getActionDescription fills in.
	 */
	public static final int[] ACTION_DESCRIPTIONS =
		{ 221, 223, 226, 232, 229, 235, 237, 240, 242, 244, 247, 249, 252,
		253, 255, 257, 259, 261, 263, 266, 268, 268 };
	
	public static byte[] createAreaCardArray(int area /* a map area */)
	{
		// Ids below Tuner.CARDS.length are single cards; higher ids refer to
		// a batch in Tuner.BATCHES, whose cards are added in random order.
		
		byte arrayCards[]; 
		// Any area other than 0 to 3 falls through to the last table.
		if (area == 0)
		{
			arrayCards = Tuner.AREA_1_UPPER_SIDE;
		}
		else if (area == 1)
		{
			arrayCards = Tuner.AREA_2_PARK_AREA;
		}
		else if (area == 2)
		{
			arrayCards = Tuner.AREA_3_MIDTOWN;
		}
		else if (area == 3)
		{
			arrayCards = Tuner.AREA_4_DOWNTOWN;
		}
		else // Area 5
		{
			arrayCards = Tuner.AREA_5_FINANCIAL_DISTRICT;
		}
		
		int totalNumberOfCards = 0;
		// Ids at or above this value are batch references, and the id minus this value indexes
		// Tuner.BATCHES; for example, with 40 single cards, id 42 means batch 2.
		int sequentialIdOfNonPermanentOOPCards = Tuner.CARDS.length;
		// The following "for" loop calculates total amount of cards for the given area.
		for (int i = 0; i < arrayCards.length; i++)
		{
			if (arrayCards[i] < sequentialIdOfNonPermanentOOPCards)
			{
				totalNumberOfCards++;
			}
			else
			{
				int batchId = arrayCards[i] - sequentialIdOfNonPermanentOOPCards;
				totalNumberOfCards += Tuner.BATCHES[batchId].length;
			}
		}
		
		byte[] arrayToReturn = new byte[totalNumberOfCards];
		
		int counterForArrayToReturn = 0;
		for (int i = 0; i < arrayCards.length; i++)
		{
			if (arrayCards[i] < sequentialIdOfNonPermanentOOPCards)
			{
				arrayToReturn[counterForArrayToReturn] = arrayCards[i];
				counterForArrayToReturn++;
			}
			else
			{
				int batchId = arrayCards[i] - sequentialIdOfNonPermanentOOPCards;
				byte auxArray[] = new byte[Tuner.BATCHES[batchId].length];
				
				// Slots start at -1 to mark them empty; the placement loop below relies on no
				// batch card being -1.
				for (int k = 0; k < auxArray.length; k++)
				{
					auxArray[k] = -1;
				}
				
				int counter = 0;
				// Each batch card, in order, goes into a randomly chosen empty slot, and an
				// occupied slot means a retry; this yields a random permutation and runs until
				// every slot is filled.
				while (counter < auxArray.length)
				{
					int rand = Utils.getRandom() % auxArray.length;
					if (auxArray[rand] == -1)
					{
						auxArray[rand] = Tuner.BATCHES[batchId][counter];
						counter++;
					}
				}
				
				for (int j = 0; j < auxArray.length; j++)
				{
					arrayToReturn[counterForArrayToReturn] = auxArray[j];
					counterForArrayToReturn++;
				}
			}
		}
		// Premium award cards of the previous area are inserted when area is nonzero.
		if(area > 0)
		{
			// AWARD_PREMIUM_CARDS rows hold (position, cardId) pairs. A medal value of 2 in the
			// previous area unlocks only the first pair, and 3 unlocks every pair; area 4 also
			// adds pairs from its own row according to its own medal.
			int arraySize = 0;
			if(Game.smAreaAwardMedals[area-1] == 2)
			{
				arraySize = 1;
			}
			if(Game.smAreaAwardMedals[area-1] == 3)
			{
				arraySize = Tuner.AWARD_PREMIUM_CARDS[area-1].length / 2;
			}
			if(area == 4)
			{
				if(Game.smAreaAwardMedals[area] == 2)
				{
					arraySize = arraySize + 1;
				}
				if(Game.smAreaAwardMedals[area] == 3)
				{
					arraySize = arraySize + Tuner.AWARD_PREMIUM_CARDS[area-1].length / 2;
				}
			}
			if(arraySize > 0)
			{
				byte[] arrayToReturn2 = new byte[arrayToReturn.length + arraySize];
				int counter = 0;
				
				// Each output position takes a premium card if an unlocked pair names it,
				// otherwise the next base card. Example: base [a, b, c] with unlocked pairs (1, X)
				// and (3, Y) gives [a, X, b, Y, c].
				for(int i = 0; i < arrayToReturn2.length; i++)
				{
					boolean cardWasSpecialPremium = false;
					for(int j = 0; j < arraySize * 2; j = j + 2)
					{	// refer to Tuner.AWARD_PREMIUM_CARDS.
						if(j < Tuner.AWARD_PREMIUM_CARDS[area-1].length)
						{
							if(Tuner.AWARD_PREMIUM_CARDS[area-1][j] == i)
							{
								arrayToReturn2[i] = Tuner.AWARD_PREMIUM_CARDS[area-1][j+1];
								cardWasSpecialPremium = true;
								break;
							}
						}
						else if(area == 4)
						{
							// Pair offsets past the end of the previous area's row continue into
							// area 4's own row.
							int indexOfAux = j - Tuner.AWARD_PREMIUM_CARDS[area-1].length;
							if(Tuner.AWARD_PREMIUM_CARDS[area][indexOfAux] == i)
							{
								arrayToReturn2[i] = Tuner.AWARD_PREMIUM_CARDS[area][indexOfAux+1];
								cardWasSpecialPremium = true;
								break;
							}
						}
					}
					if(!cardWasSpecialPremium)
					{
						arrayToReturn2[i] = arrayToReturn[counter];
						counter++;
					}
				}
				return arrayToReturn2;
			}
		}
		return arrayToReturn;
	}

	public static String getActionDescription(int actionId)
	{
		String strToReturn = null;
		
		switch (actionId)
		{
		case 7:
		{
			// Action 7 fills two placeholders from columns 7 and 8 of the current challenge of the
			// selected map area.
			String strReplacements[] = {"" + Tuner.CHALLENGE_ARRAY[Game.getCurrentChallengeIndex(Map.smSelectedArea)][7], 
										"" + Tuner.CHALLENGE_ARRAY[Game.getCurrentChallengeIndex(Map.smSelectedArea)][8]};
			
			strToReturn = Toolkit.replaceParameters(
										Toolkit.getText(ACTION_DESCRIPTIONS[actionId]), strReplacements);
			break;
		}
		case 5:
		{
			String strReplacements[] = {"300"};
			
			strToReturn = Toolkit.replaceParameters(
										Toolkit.getText(ACTION_DESCRIPTIONS[actionId]), strReplacements);
			break;
		}
		case 21:
		{
			String strReplacements[] = {"500", "5"};
			
			strToReturn = Toolkit.replaceParameters(
										Toolkit.getText(ACTION_DESCRIPTIONS[actionId]), strReplacements);
			break;
		}
		case 20:
		{
			String strReplacements[] = {"300", "3"};
			
			strToReturn = Toolkit.replaceParameters(
										Toolkit.getText(ACTION_DESCRIPTIONS[actionId]), strReplacements);
			break;
		}
		case 18:
		{
			String strReplacements[] = {"20"};
			
			strToReturn = Toolkit.replaceParameters(
										Toolkit.getText(ACTION_DESCRIPTIONS[actionId]), strReplacements);
			break;
		}
		// All these actions share the single parameter 3.
		case 16:
		case 14:
		case 13:
		case 12:
		case 11:
		case 10:
		case 8:
		{
			String strReplacements[] = {"3"};
			
			strToReturn = Toolkit.replaceParameters(
										Toolkit.getText(ACTION_DESCRIPTIONS[actionId]), strReplacements);
			break;
		}
		// Actions without placeholders, and any id not listed above, return the raw text.
		default:
			strToReturn = Toolkit.getText(ACTION_DESCRIPTIONS[actionId]);
		}
		
		return strToReturn;
	}

	public static String getActionName(byte actionId)
	{
		String strToReturn = null;
		
		if (actionId==20)
		{
			String strReplacements[] = {"3"};
			
			strToReturn = Toolkit.replaceParameters(
										Toolkit.getText(ACTION_NAMES[actionId]), strReplacements);
		}
		else if (actionId==21)
		{
			String strReplacements[] = {"5"};
			
			strToReturn = Toolkit.replaceParameters(
										Toolkit.getText(ACTION_NAMES[actionId]), strReplacements);
		}
		else
		{
			strToReturn = Toolkit.getText(ACTION_NAMES[actionId]);
		}
		
		return strToReturn;
	}

	public static byte getCardType(int cardId)
	{
		// Card ids map by range: below 33 is type 0, 33 to 37 is type 1, 38 and 39 are type 2, 40
		// to 43 are type 3, and 44 and above are type 4; for example, 39 gives 2.
		return cardId < 33 ? (byte) 0 : cardId < 38 ? (byte) 1 : cardId < 40 ? (byte) 2 : cardId < 44 ? (byte) 3 : (byte) 4;
	}

	public static String getDisableActionDescription(int actionId)
	{
		// Actions without an entry below return an empty string rather than null.
		String strToReturn = "";
		
		if (actionId == 1)
		{
			strToReturn = Toolkit.getText(224);
		}
		else if (actionId == 2 || 
			actionId == 14)
		{
			strToReturn = Toolkit.getText(227);
		}
		else if (actionId == 4 || 
			actionId == 13)
		{
			strToReturn = Toolkit.getText(230);
		}
		else if (actionId == 3 || 
				actionId == 12)
		{
			strToReturn = Toolkit.getText(233);
		}
		else if (actionId == 6)
		{
			strToReturn = Toolkit.getText(238);
		}
		else if (actionId == 9)
		{
			strToReturn = Toolkit.getText(245);
		}
		else if (actionId == 20 || 
				 actionId == 21)
		{
			strToReturn = Toolkit.getText(269);
		}
		
		return strToReturn;
	}
	
}
