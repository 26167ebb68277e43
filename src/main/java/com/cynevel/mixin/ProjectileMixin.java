/*
 * Watches outgoing packets and, for each use-item packet, reads the item in the hand that packet
 * names. It maps the item to a projectile label and stores the label in the tracker. Items without
 * a label leave the stored label untouched.
 */
package com.cynevel.mixin;

import com.cynevel.CyneVelClient;

import net.minecraft.class_1802;
import net.minecraft.class_2596;
import net.minecraft.class_2886;
import net.minecraft.class_310;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Detects which projectile type was used by reading the item in the hand named by
 * an outgoing use-item packet.
 */
@Mixin(class_8673.class)
public class ProjectileMixin {

    @Inject(method = "method_52787(Lnet/minecraft/class_2596;)V", at = @At("HEAD"))
    private void cyneVel$detectProjectile(class_2596<?> packet, CallbackInfo ci) {
        // Every outgoing packet passes through here, so the type test comes first and other
        // packets leave at once.
        if (!(packet instanceof class_2886 p)) return;
        if (CyneVelClient.tracker == null) return;
        class_310 client = class_310.method_1551();
        // With no local player there is no hand to read, so nothing is recorded.
        if (client.field_1724 == null) return;

        var hand = p.method_12551();
        var stack = client.field_1724.method_5998(hand);
        var held = stack.method_7909();
        String type;
        if (held == class_1802.field_8634) {
            type = "Pearl";
        } else if (held == class_1802.field_49098) {
            type = "Wind Charge";
        } else if (held == class_1802.field_8803) {
            type = "Egg";
        } else if (held == class_1802.field_8543) {
            type = "Snowball";
        } else if (held == class_1802.field_8102) {
            type = "Bow";
        } else if (held == class_1802.field_8399) {
            type = "Crossbow";
        } else if (held == class_1802.field_8436 || held == class_1802.field_8150) {
            type = "Potion";
        } else {
            return; // not a projectile we care about
        }
        CyneVelClient.tracker.setProjectile(type);
    }
}
