/*
 * Lets the user edit the HUD colour as three 0..255 channels. The constructor splits
 * config.hudColor into red, green and blue, and each slider pushes its rounded value into one of
 * those fields through an IntConsumer. The render pass repacks them with rgb() for a swatch and a
 * hex label. Only the Done button copies the packed value into config.hudColor, saves the config
 * and switches back to the parent screen.
 */
package com.cynevel.gui;

import com.cynevel.config.CyneVelConfig;

import java.util.function.IntConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Screen for choosing a custom HUD colour; the channels stay local until Done writes them to the
 * config, so closing any other way discards them.
 */
public class XbowColorPickerScreen extends class_437 {

    private final class_437 parent;
    private final CyneVelConfig config;

    // Editing state, each channel 0..255
    private int red, green, blue;

    public XbowColorPickerScreen(class_437 parent, CyneVelConfig config) {
        super(class_2561.method_43470("HUD Color"));
        this.parent = parent;
        this.config = config;
        // Unpacks 0xRRGGBB and masks off anything above bit 23; for example, 0x7B52CC gives red
        // 123, green 82 and blue 204.
        this.red   = (config.hudColor >> 16) & 0xFF;
        this.green = (config.hudColor >> 8) & 0xFF;
        this.blue  = config.hudColor & 0xFF;
    }

    @Override
    protected void method_25426() {
        int w = 200, h = 20, pad = 24;
        // Centres the 200 px column: x0 is half the screen width minus 100.
        int x0 = this.field_22789 / 2 - w / 2;
        int y = 40;

        // Each setter lambda writes into this screen's own field, never into config.
        this.method_37063(channelSlider(x0, y, w, h, "Red", red, v -> red = v));
        y += pad;
        this.method_37063(channelSlider(x0, y, w, h, "Green", green, v -> green = v));
        y += pad;
        this.method_37063(channelSlider(x0, y, w, h, "Blue", blue, v -> blue = v));

        // Done
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), btn -> {
            config.hudColor = rgb();
            config.save();
            this.field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 40, this.field_22790 - 28, 80, h).method_46431());
    }

    /**
     * Slider value v maps to channel round(255v); the label shows the channel value.
     */
    private class_357 channelSlider(int x, int y, int w, int h, String name, int start, IntConsumer apply) {
        // The slider starts at start/255, so channel 204 starts at 0.8. The empty message is
        // replaced at once by the initialiser block, so the label shows the channel from the
        // start.
        return new class_357(x, y, w, h, class_2561.method_43473(), start / 255.0) {
            { this.method_25346(); }
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470(name + ": " + channel()));
            }
            @Override
            protected void method_25344() {
                // Hands the rounded channel to the caller's setter, keeping the screen field in
                // step with the slider.
                apply.accept(channel());
            }
            private int channel() {
                // Rounds to the nearest channel: slider value 0.5 gives round(127.5) = 128, and 1
                // gives 255.
                return (int) Math.round(this.field_22753 * 255);
            }
        };
    }

    private int rgb() {
        // Packs the channels back into 0xRRGGBB; channels 255, 0 and 128 give 0xFF0080.
        return (red << 16) | (green << 8) | blue;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, -1);

        // Swatch of the chosen colour with its hex value below
        int cx = this.field_22789 / 2;
        // Places the swatch 6 px below the third slider row: 40 + 3 * 24 + 6 = 118.
        int sy = 40 + 24 * 3 + 6;
        // rgb() carries no alpha byte, so 0xFF000000 is ORed in to draw the swatch and the hex
        // text opaque.
        ctx.method_25294(cx - 30, sy, cx + 30, sy + 24, 0xFF000000 | rgb());
        ctx.method_25300(this.field_22793, String.format("#%06X", rgb()), cx, sy + 30, 0xFF000000 | rgb());
    }

    @Override public boolean method_25421() { return false; }
}
