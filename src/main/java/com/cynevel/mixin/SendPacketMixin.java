/*
 * Classifies outgoing packets at the start of sending and turns three kinds into tracker events.
 * One action type signals a release. An entity interaction counts as a flint-and-steel use when
 * field_8884 is in either hand. A block interaction is routed by the item in its hand to the rail,
 * flint-and-steel, anchor or glowstone hooks. Each packet takes at most one branch, because the
 * first two kinds return and the item branches exclude each other.
 */
package com.cynevel.mixin;

import com.cynevel.CyneVelClient;

import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2596;
import net.minecraft.class_2824;
import net.minecraft.class_2846;
import net.minecraft.class_2885;
import net.minecraft.class_310;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts outgoing client packets for:
 *  - Bow release
 *  - Flint and steel use
 *  - Rail placement (track system)
 *  - Respawn anchor placement
 *  - Glowstone charge (anchor charge tracking)
 */
@Mixin(class_8673.class)
public class SendPacketMixin {

    /**
     * Held items treated as rail placements, matched against the item in the hand the packet
     * names.
     */
    @Unique
    private static final Set<class_1792> RAIL_ITEMS = Set.of(
            class_1802.field_8129, class_1802.field_8848, class_1802.field_8655, class_1802.field_8211);

    @Inject(method = "method_52787(Lnet/minecraft/class_2596;)V", at = @At("HEAD"))
    private void cyneVel$onSendPacket(class_2596<?> packet, CallbackInfo ci) {
        if (CyneVelClient.tracker == null) return;
        class_310 client = class_310.method_1551();
        // Both the player and the world are read below, so either being absent skips the packet.
        if (client.field_1724 == null || client.field_1687 == null) return;

        // Releasing a used item (bow release)
        if (packet instanceof class_2846 action) {
            if (action.method_12363() == class_2846.class_2847.field_12974) {
                CyneVelClient.tracker.onBowReleased();
            }
            return;
        }

        // Entity interaction while holding flint and steel in either hand
        if (packet instanceof class_2824) {
            if (client.field_1724.method_6047().method_7909() == class_1802.field_8884
                    || client.field_1724.method_6079().method_7909() == class_1802.field_8884) {
                CyneVelClient.tracker.onFlintAndSteelUsed();
            }
            return;
        }

        if (!(packet instanceof class_2885 interactPacket)) return;

        class_1268 hand = interactPacket.method_12546();
        class_1799 stack = client.field_1724.method_5998(hand);
        // Coordinates passed on below are block centres: each integer block coordinate plus 0.5.
        class_2338 bp = interactPacket.method_12543().method_17777();

        if (RAIL_ITEMS.contains(stack.method_7909())) {
            CyneVelClient.tracker.onRailPacketSent(
                    client.field_1687.method_75260(),
                    bp.method_10263() + 0.5, bp.method_10264() + 0.5, bp.method_10260() + 0.5);

        } else if (stack.method_7909() == class_1802.field_8884) {
            CyneVelClient.tracker.onFlintAndSteelUsed();

        } else if (stack.method_7909() == class_1802.field_23141 && CyneVelClient.anchorTracker != null) {
            class_2350 side = interactPacket.method_12543().method_17780();
            // The anchor is reported for the block next to the clicked face; clicking the top of
            // (10, 64, -3) gives (10, 65, -3), sent as (10.5, 65.5, -2.5).
            class_2338 anchorPos = bp.method_10093(side);
            CyneVelClient.anchorTracker.onAnchorPlaced(
                    client.field_1687.method_75260(),
                    anchorPos.method_10263() + 0.5, anchorPos.method_10264() + 0.5, anchorPos.method_10260() + 0.5);

        } else if (stack.method_7909() == class_1802.field_8801 && CyneVelClient.anchorTracker != null) {
            // Unlike placement, charging reports the clicked block's own centre; without an anchor
            // tracker, both anchor items do nothing.
            CyneVelClient.anchorTracker.onGlowstoneCharged(
                    bp.method_10263() + 0.5, bp.method_10264() + 0.5, bp.method_10260() + 0.5);
        }
    }
}
