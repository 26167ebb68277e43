/*
 * Lets the player move and resize a HUD element on a full-screen editor, then writes the result to
 * the config. The constructor copies hudX, hudY and hudScale into posX, posY and scale. The
 * slider, the drag handlers and Reset change only those copies, and the Done button writes them
 * back and saves. Positions are fractions of screen width and height from 0 to 1. After each drag
 * and each widget rebuild, updateSnap pulls them onto nearby 0, 0.5 or 1 lines, and the render
 * pass draws guides for those lines.
 */
package com.cynevel.gui;

import com.cynevel.CyneVelClient;
import com.cynevel.config.CyneVelConfig;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class XbowHudPositionScreen extends class_437 {

    private final class_437 parent;
    private final CyneVelConfig config;

    // Editing state (HUD preview)
    private float posX, posY, scale;
    /**
     * True only between a left press on the preview hitbox and the matching left release; drag
     * events move the preview only while it is set.
     */
    private boolean dragging = false;

    private static final String PREVIEW_TEXT = "7/60 (9t)";
    /**
     * Snap tolerance in screen fractions; with 0.5 between targets, at most one target per axis
     * can fall within it.
     */
    private static final float SNAP_DIST = 0.025f;
    private static final float[] SNAP_X = {0.0f, 0.5f, 1.0f};
    private static final float[] SNAP_Y = {0.0f, 0.5f, 1.0f};
    /**
     * Index of the snap line the position sits on, or -1 when none; set only by updateSnap.
     */
    private int snappedXIdx = -1, snappedYIdx = -1;
    private static final int GUIDE_COLOR = 0x667B52CC;

    public XbowHudPositionScreen(class_437 parent, CyneVelConfig config) {
        super(class_2561.method_43470("HUD Position & Scale"));
        this.parent = parent;
        this.config = config;
        this.posX  = config.hudX;
        this.posY  = config.hudY;
        this.scale = config.hudScale;
    }

    @Override
    protected void method_25426() {
        int btnW  = 80;
        int btnH  = 20;
        int gap   = 6;
        int totalW = btnW * 2 + gap;
        // Centres the 166-pixel row (two 80-pixel buttons and a 6-pixel gap); the buttons sit 28
        // pixels above the bottom and the slider 26 above them.
        int x0 = this.field_22789 / 2 - totalW / 2;
        int by = this.field_22790 - 28;

        // Slider for HUD scale
        int sliderY = by - 26;
        // The slider value v maps to scale = 0.5 + 2.5v, so 0.5x to 3.0x; the starting value
        // inverts this, so scale 1.0 gives (1.0 - 0.5) / 2.5 = 0.2, clamped into 0..1.
        this.method_37063(new class_357(
                x0, sliderY, totalW, btnH, class_2561.method_43473(),
                Math.max(0.0, Math.min(1.0, (scale - 0.5) / 2.5))
        ) {
            {
                this.method_25346();
            }
            @Override
            protected void method_25346() {
                float s = (float) (0.5 + this.field_22753 * 2.5);
                this.method_25355(class_2561.method_43470(String.format("Scale: %.2fx", s)));
            }
            @Override
            protected void method_25344() {
                scale = (float) (0.5 + this.field_22753 * 2.5);
            }
        });

        // Reset
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), btn -> {
            // When init reruns, updateSnap snaps x 0.5 onto the centre line, but y 0.45 is 0.05
            // from 0.5, outside the 0.025 tolerance, so no horizontal guide shows.
            posX = 0.5f; posY = 0.45f; scale = 1.0f;
            // Rebuild so slider reflects the new scale value
            this.method_37067();
            this.method_25426();
        }).method_46434(x0, by, btnW, btnH).method_46431());

        // Done
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), btn -> {
            config.hudX     = posX;
            config.hudY     = posY;
            config.hudScale = scale;
            config.save();
            this.field_22787.method_1507(parent);
        }).method_46434(x0 + btnW + gap, by, btnW, btnH).method_46431());

        // A starting position already near a target snaps and shows its guide before any drag.
        updateSnap();
    }

    /**
     * Each axis stops at the first target within SNAP_DIST and moves exactly onto it; posX 0.48 is
     * 0.02 from 0.5, so it becomes 0.5 with index 1.
     */
    private void updateSnap() {
        snappedXIdx = -1; snappedYIdx = -1;
        for (int i = 0; i < SNAP_X.length; i++) {
            if (Math.abs(posX - SNAP_X[i]) < SNAP_DIST) { posX = SNAP_X[i]; snappedXIdx = i; break; }
        }
        for (int i = 0; i < SNAP_Y.length; i++) {
            if (Math.abs(posY - SNAP_Y[i]) < SNAP_DIST) { posY = SNAP_Y[i]; snappedYIdx = i; break; }
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Snapping guides
        if (snappedXIdx >= 0) {
            int sx = (int)(SNAP_X[snappedXIdx] * this.field_22789);
            ctx.method_25294(sx, 0, sx + 1, this.field_22790, GUIDE_COLOR);
        }
        if (snappedYIdx >= 0) {
            int sy = (int)(SNAP_Y[snappedYIdx] * this.field_22790);
            ctx.method_25294(0, sy, this.field_22789, sy + 1, GUIDE_COLOR);
        }

        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, -1);
        ctx.method_25300(this.field_22793, "Drag to reposition", this.field_22789 / 2, 20, 0xFF8888AA);

        // Draw real HUD preview
        CyneVelClient.tracker.renderHudPreview(ctx, this.field_22787, posX, posY, scale);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (click.method_74245() == 0 && isOverPreview(click.comp_4798(), click.comp_4799())) {
            dragging = true;
            return true;
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0 && dragging) { dragging = false; return true; }
        return super.method_25406(click);
    }

    @Override
    public boolean method_25403(class_11909 click, double mdx, double mdy) {
        if (dragging && click.method_74245() == 0) {
            // The cursor becomes a screen fraction clamped to 0..1; on a 400-pixel-wide screen, x
            // 200 gives 0.5.
            posX = (float) Math.max(0, Math.min(1, click.comp_4798() / this.field_22789));
            posY = (float) Math.max(0, Math.min(1, click.comp_4799() / this.field_22790));
            updateSnap();
            return true;
        }
        return super.method_25403(click, mdx, mdy);
    }

    /**
     * Hitbox in pixels around (posX, posY): half width is (half the sample text width + 6) times
     * scale, spanning 8*scale above to 12*scale below; text 50 wide at scale 2 gives 62 each side
     * and rows cy-16 to cy+24.
     */
    private boolean isOverPreview(double mouseX, double mouseY) {
        int tw = this.field_22793.method_1727(PREVIEW_TEXT);
        int cx = (int)(posX * this.field_22789);
        int cy = (int)(posY * this.field_22790);
        int hw = (int)((tw / 2 + 6) * scale);
        int hh = (int)(8f * scale);
        return mouseX >= cx - hw && mouseX <= cx + hw
                && mouseY >= cy - hh && mouseY <= cy + (int)(12f * scale);
    }

    @Override public boolean method_25421() { return false; }
}
