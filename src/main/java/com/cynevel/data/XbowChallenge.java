/*
 * Describes one challenge and decides whether it is complete by asking the shot history the
 * question its type selects.
 */
package com.cynevel.data;

import com.cynevel.config.CyneVelConfig;

public class XbowChallenge {
    public final String id;
    public final String category;
    public final String name;
    public final String description;
    public final Type type;
    public final int threshold;
    public final int count;
    public final int rewardPoints;

    public enum Type { SPEED, CONSISTENCY, STREAK, COMBO }

    public XbowChallenge(String id, String category, String name, String description, Type type, int threshold, int count, int rewardPoints) {
        this.id = id;
        this.category = category;
        this.name = name;
        this.description = description;
        this.type = type;
        this.threshold = threshold;
        this.count = count;
        this.rewardPoints = rewardPoints;
    }

    /**
     * The meaning of threshold and count depends on type. SPEED only checks for one shot under
     * threshold. CONSISTENCY needs count such shots in total. STREAK compares the best streak
     * computed for threshold with count. COMBO passes both values to hasCombo.
     */
    public boolean isComplete(XbowHistory history, CyneVelConfig config) {
        return switch (type) {
            case SPEED -> history.hasShotUnder(threshold);
            case CONSISTENCY -> history.countShotsUnder(threshold) >= count;
            case STREAK -> history.computeBestStreak(threshold) >= count;
            case COMBO -> history.hasCombo(threshold, count);
        };
    }
}
