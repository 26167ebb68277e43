/*
 * Defines the fixed catalogue of challenges checked against a shot history. Each entry bundles an
 * id, a category label, a display name and description, a type, a threshold, a count and a reward
 * in points. Completion is decided later by each entry's type against the history, so this class
 * holds data only. The single list is built once when the class is initialized.
 */
package com.cynevel.data;

import java.util.List;

/**
 * Final with a private constructor, so the class serves only as a holder for the static list.
 */
public final class XbowChallenges {

    /**
     * These are labels stored on each entry to group them. The type field, not this label, decides
     * how an entry is checked. Descriptions are also free text kept apart from the threshold and
     * count the check uses, so editing one does not change the other.
     */
    private static final String CAT_SPEED    = "Speed";
    private static final String CAT_CONS     = "Consistency";
    private static final String CAT_STREAK   = "Streak";
    private static final String CAT_COMBO    = "Combo";

    /**
     * Arguments run: id, category, name, description, type, threshold, count, reward points. The
     * 39 entries are 12 speed, 12 consistency, 12 streak and 3 combo, and every id is distinct.
     * Speed entries always use count 1, with thresholds falling from 22 to 8. Consistency entries
     * use thresholds 17, 18 or 20 and counts from 3 to 30. Every streak entry uses threshold 20
     * and counts from 5 to 150. Combos pair thresholds 15, 16 and 17 with counts 5, 10 and 20.
     * List.of makes the list unmodifiable and rejects nulls.
     */
    public static final List<XbowChallenge> ALL = List.of(
            // Speed (point values increase gradually)
            new XbowChallenge("speed_22",  CAT_SPEED, "Quick Shot",     "Under 22 frames",  XbowChallenge.Type.SPEED, 22, 1, 8),
            new XbowChallenge("speed_20",  CAT_SPEED, "Getting Faster", "Under 20 frames",  XbowChallenge.Type.SPEED, 20, 1, 12),
            new XbowChallenge("speed_18",  CAT_SPEED, "Clean Shot",     "Under 18 frames",  XbowChallenge.Type.SPEED, 18, 1, 18),
            new XbowChallenge("speed_16",  CAT_SPEED, "Fast Shot",      "Under 16 frames",  XbowChallenge.Type.SPEED, 16, 1, 25),
            new XbowChallenge("speed_15",  CAT_SPEED, "Sharpshooter",   "Under 15 frames",  XbowChallenge.Type.SPEED, 15, 1, 35),
            new XbowChallenge("speed_14",  CAT_SPEED, "Elite Timing",   "Under 14 frames",  XbowChallenge.Type.SPEED, 14, 1, 45),
            new XbowChallenge("speed_13",  CAT_SPEED, "Precision Shot", "Under 13 frames",  XbowChallenge.Type.SPEED, 13, 1, 60),
            new XbowChallenge("speed_12",  CAT_SPEED, "Speed Demon",    "Under 12 frames",  XbowChallenge.Type.SPEED, 12, 1, 80),
            new XbowChallenge("speed_11",  CAT_SPEED, "Lightning Shot", "Under 11 frames",  XbowChallenge.Type.SPEED, 11, 1, 120),
            new XbowChallenge("speed_10",  CAT_SPEED, "God Timing",     "Under 10 frames",  XbowChallenge.Type.SPEED, 10, 1, 200),
            new XbowChallenge("speed_9",   CAT_SPEED, "Frame Master",   "Under 9 frames",   XbowChallenge.Type.SPEED, 9, 1, 400),
            new XbowChallenge("speed_8",   CAT_SPEED, "Impossible Shot","Under 8 frames",   XbowChallenge.Type.SPEED, 8, 1, 800),

            // Consistency
            new XbowChallenge("con_3_20",  CAT_CONS, "Steady Hands",    "3 shots under 20f",XbowChallenge.Type.CONSISTENCY, 20, 3, 10),
            new XbowChallenge("con_5_20",  CAT_CONS, "Focused Practice","5 shots under 20f",XbowChallenge.Type.CONSISTENCY, 20, 5, 20),
            new XbowChallenge("con_5_18",  CAT_CONS, "Calm Aim",        "5 shots under 18f",XbowChallenge.Type.CONSISTENCY, 18, 5, 25),
            new XbowChallenge("con_8_20",  CAT_CONS, "Consistent Shooter","8 shots under 20f",XbowChallenge.Type.CONSISTENCY, 20, 8, 35),
            new XbowChallenge("con_10_20", CAT_CONS, "Reliable Aim",    "10 shots under 20f",XbowChallenge.Type.CONSISTENCY, 20,10, 50),
            new XbowChallenge("con_10_18", CAT_CONS, "Sharp Control",   "10 shots under 18f",XbowChallenge.Type.CONSISTENCY, 18,10, 70),
            new XbowChallenge("con_15_20", CAT_CONS, "Elite Consistency","15 shots under 20f",XbowChallenge.Type.CONSISTENCY, 20,15, 90),
            new XbowChallenge("con_12_17", CAT_CONS, "Precision Control","12 shots under 17f",XbowChallenge.Type.CONSISTENCY, 17,12, 110),
            new XbowChallenge("con_15_18", CAT_CONS, "Elite Discipline","15 shots under 18f",XbowChallenge.Type.CONSISTENCY, 18,15, 130),
            new XbowChallenge("con_20_18", CAT_CONS, "Machine Aim",     "20 shots under 18f",XbowChallenge.Type.CONSISTENCY, 18,20, 200),
            new XbowChallenge("con_25_18", CAT_CONS, "Pro Consistency", "25 shots under 18f",XbowChallenge.Type.CONSISTENCY, 18,25, 300),
            new XbowChallenge("con_30_17", CAT_CONS, "Perfect Discipline","30 shots under 17f",XbowChallenge.Type.CONSISTENCY, 17,30, 450),

            // Streaks
            new XbowChallenge("str_5",     CAT_STREAK, "Starter Streak", "Streak of 5 (≤20f)",   XbowChallenge.Type.STREAK, 20, 5, 10),
            new XbowChallenge("str_8",     CAT_STREAK, "Warm Streak",    "Streak of 8 (≤20f)",   XbowChallenge.Type.STREAK, 20, 8, 15),
            new XbowChallenge("str_10",    CAT_STREAK, "Practice Streak","Streak of 10 (≤20f)",  XbowChallenge.Type.STREAK, 20, 10, 20),
            new XbowChallenge("str_15",    CAT_STREAK, "Focused Streak", "Streak of 15 (≤20f)",  XbowChallenge.Type.STREAK, 20, 15, 35),
            new XbowChallenge("str_20",    CAT_STREAK, "Clean Streak",   "Streak of 20 (≤20f)",  XbowChallenge.Type.STREAK, 20, 20, 60),
            new XbowChallenge("str_25",    CAT_STREAK, "Elite Streak",   "Streak of 25 (≤20f)",  XbowChallenge.Type.STREAK, 20, 25, 90),
            new XbowChallenge("str_30",    CAT_STREAK, "Precision Streak","Streak of 30 (≤20f)", XbowChallenge.Type.STREAK, 20, 30,140),
            new XbowChallenge("str_40",    CAT_STREAK, "Iron Focus",     "Streak of 40 (≤20f)",  XbowChallenge.Type.STREAK, 20, 40,200),
            new XbowChallenge("str_50",    CAT_STREAK, "Machine Streak", "Streak of 50 (≤20f)",  XbowChallenge.Type.STREAK, 20, 50,300),
            new XbowChallenge("str_75",    CAT_STREAK, "Legend Streak",  "Streak of 75 (≤20f)",  XbowChallenge.Type.STREAK, 20, 75,450),
            new XbowChallenge("str_100",   CAT_STREAK, "Master Streak",  "Streak of 100 (≤20f)", XbowChallenge.Type.STREAK, 20,100,700),
            new XbowChallenge("str_150",   CAT_STREAK, "Mythic Streak",  "Streak of 150 (≤20f)", XbowChallenge.Type.STREAK, 20,150,1200),

            // Combos
            new XbowChallenge("combo_5_15", CAT_COMBO, "Perfect Rhythm","5 consec. under 15f", XbowChallenge.Type.COMBO, 15, 5, 80),
            new XbowChallenge("combo_10_16",CAT_COMBO, "Speed Streak", "10 consec. under 16f",XbowChallenge.Type.COMBO, 16, 10,120),
            new XbowChallenge("combo_20_17",CAT_COMBO, "Legend Combo", "20 consec. under 17f",XbowChallenge.Type.COMBO, 17, 20,250)
    );

    /**
     * Blocks instantiation; all access goes through the static list.
     */
    private XbowChallenges() {}
}
