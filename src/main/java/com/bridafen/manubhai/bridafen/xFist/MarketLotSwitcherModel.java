/*
 * Answers whether the market-lot switch is on for a given index, keeping its answers in a HashMap
 * keyed by Short that is created per instance.
 */
package com.bridafen.manubhai.bridafen.xFist;

import java.util.HashMap;

public class MarketLotSwitcherModel
{

    public HashMap<Short, Boolean> marketLotSwitcher;

    public MarketLotSwitcherModel()
    {
        // The field has no initializer, so this check always passes and each instance gets its own
        // new map.
        if (marketLotSwitcher == null)
        {
            marketLotSwitcher = new HashMap<Short, Boolean>();
        }
    }

    public boolean getMarketLotSwitchStatus(int index)
    {

        // Every call rewrites keys 0 to 5 as true. That makes the answer for those indexes true no
        // matter what was stored before.
        marketLotSwitcher.put((short) 0, true);
        marketLotSwitcher.put((short) 1, true);
        marketLotSwitcher.put((short) 2, true);
        marketLotSwitcher.put((short) 3, true);
        marketLotSwitcher.put((short) 4, true);
        marketLotSwitcher.put((short) 5, true);

        // keys are Short, so the index must be looked up as a short
        return marketLotSwitcher.get((short) index);
    }
}
