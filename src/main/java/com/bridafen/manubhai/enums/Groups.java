/*
 * Holds the fixed watchlist group names and decides which groups may be edited.
 */
package com.bridafen.manubhai.enums;

import java.util.Arrays;

public class Groups {
    public static final String[] GROUPS =
            {"Nifty 50", "My Market Watch", "Recent Watchlist"};
    public static final String ADD_WATCHLIST = "Add WatchList";

    /**
     * Case-sensitive check; any name outside GROUPS, ADD_WATCHLIST included, counts as editable.
     */
    public static boolean isEditable(String grpName) {
        return !(Arrays.asList(GROUPS).contains(grpName));
    }
}
