package com.cynevel.mixin;

import com.cynevel.CyneVelClient;

import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts explosion packets. Runs at TAIL and tells the tracker whether the
 * tracked cart was already gone when the explosion arrived, and passes the
 * explosion center to the anchor tracker.
 */
@Mixin(class_634.class)
public class ExplosionPacketMixin {

    /**
     * Runs at TAIL so the client has already handled the explosion before the tracker is told.
     */
    @Inject(method = "method_11124(Lnet/minecraft/class_2664;)V", at = @At("TAIL"))
    private void cyneVel$onExplosion(
            class_2664 packet,
            CallbackInfo ci) {
        if (CyneVelClient.tracker != null) {
            // An id of -1 means no cart is tracked, so the explosion is reported through the
            // fallback path instead of as a seen cart explosion.
            if (CyneVelClient.tracker.getTrackedCartId() == -1) {
                // No tracked cart
                CyneVelClient.tracker.signalExplosionFallback();
            } else {
                // Tracked cart still present
                CyneVelClient.tracker.onExplosionSeen();
            }
        }

        // Anchor tracking is independent of the cart tracker and runs even when that one is null.
        if (CyneVelClient.anchorTracker != null) {
            class_243 center = packet.comp_2883();
            CyneVelClient.anchorTracker.onExplosionAt(center.field_1352, center.field_1351, center.field_1350);
        }
    }
}
