/*
 * Holds combat-tag expiry times in epoch milliseconds, keyed by player name.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import java.util.HashMap;

public class Variables {

    public static HashMap<String, Long> hitcd = new HashMap<>();
}
