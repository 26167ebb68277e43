/*
 * Shows the recorded xbow history as a scrollable three-column table of time, date and server,
 * with Clear and Done buttons below it. The init method places the buttons, and both init and
 * every render recompute the content height from the history size, which bounds the scroll offset.
 * The wheel handler changes that offset, and the render pass shifts the table up by it inside a
 * clipped band between the title and the buttons. A scrollbar appears only when the table
 * overflows.
 */
package com.cynevel.gui;

import com.cynevel.CyneVelClient;
import com.cynevel.data.XbowRecord;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class XbowHistoryScreen extends class_437 {

    private final class_437 parent;
    private static final int CONTENT_TOP = 36;
    private static final int ROW_HEIGHT = 20;
    private static final int HEADER_HEIGHT = 16;

    /**
     * Pixels the table is shifted up, kept between 0 and maxScroll() by the wheel handler.
     */
    private int scrollOffset = 0;
    /**
     * Includes CONTENT_TOP, so maxScroll() subtracts it back out.
     */
    private int contentHeight = 0;

    // Colors
    private static final int C_BG_ROW      = 0x60101020;
    private static final int C_BG_ROW_ALT  = 0x60181838;
    private static final int C_ACCENT      = 0xFF7B52CC;
    private static final int C_TEXT        = 0xFFE4E4F4;
    private static final int C_TEXT_DIM    = 0xFF8888AA;
    private static final int C_HEADER_BG   = 0x80202040;
    private static final int C_HEADER_TEXT = 0xFFCCCCDD;

    public XbowHistoryScreen(class_437 parent) {
        super(class_2561.method_43470("Xbow Timer History"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Buttons
        int btnW = 80, btnH = 20, gap = 6;
        int totalW = btnW * 2 + gap;
        // Centres both buttons: with width 80 and gap 6, totalW is 166, so the pair starts 83
        // pixels left of centre.
        int x0 = field_22789 / 2 - totalW / 2;
        int y  = field_22790 - 28;

        method_37063(class_4185.method_46430(class_2561.method_43470("Clear"), b -> {
            CyneVelClient.history.clear();
            // The emptied list no longer overflows, so the offset is reset here; the wheel handler
            // is the only other place it is clamped.
            scrollOffset = 0;
        }).method_46434(x0, y, btnW, btnH).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> {
            field_22787.method_1507(parent);
        }).method_46434(x0 + btnW + gap, y, btnW, btnH).method_46431());

        updateContentHeight();
    }

    private void updateContentHeight() {
        int records = CyneVelClient.history.size();
        // Example: 10 records give 36 + 16 + 200 + 8 = 260.
        contentHeight = CONTENT_TOP + HEADER_HEIGHT + records * ROW_HEIGHT + 8;
    }

    private int maxScroll() {
        // The visible band runs from CONTENT_TOP to 36 pixels above the bottom, matching bottomY
        // in the render pass. Example: height 240 gives viewH 168, and 260 - 36 - 168 = 56.
        int viewH = field_22790 - CONTENT_TOP - 36;
        return Math.max(0, contentHeight - CONTENT_TOP - viewH);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmt, double vAmt) {
        // Each wheel step moves 12 pixels, and scrolling up lowers the offset. Example: with
        // offset 50 and vAmt 1, the result is 38, clamped to the range 0 to max.
        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int)(vAmt * 12)));
        return true;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // Recomputed every frame so records added while the screen is open extend the scroll
        // range.
        updateContentHeight();

        // Title
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFFFF);

        // Table
        int tableW = Math.min(420, field_22789 - 20);
        int x0 = field_22789 / 2 - tableW / 2;
        int bottomY = field_22790 - 36;

        int col1X = x0 + 8;
        // Column starts scale with the table width: at 420 wide they fall at +8, +105 and +260.
        int col2X = x0 + (int)(tableW * 0.25);
        int col3X = x0 + (int)(tableW * 0.62);

        // Clip region for scrolling content
        ctx.method_44379(0, CONTENT_TOP, field_22789, bottomY);
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(0.0F, -scrollOffset);

        // Header row
        int y = CONTENT_TOP;
        ctx.method_25294(x0, y, x0 + tableW, y + HEADER_HEIGHT, C_HEADER_BG);
        ctx.method_25303(field_22793, "Time",   col1X, y + 4, C_HEADER_TEXT);
        ctx.method_25303(field_22793, "Date",   col2X, y + 4, C_HEADER_TEXT);
        ctx.method_25303(field_22793, "Server", col3X, y + 4, C_HEADER_TEXT);
        y += HEADER_HEIGHT;

        // Records
        List<XbowRecord> records = CyneVelClient.history.getRecords();
        // With no records, a centred notice replaces the rows.
        if (records.isEmpty()) {
            ctx.method_25300(field_22793, "No xbows recorded yet.",
                field_22789 / 2, y + 12, C_TEXT_DIM);
        } else {
            for (int i = 0; i < records.size(); i++) {
                XbowRecord rec = records.get(i);
                // Rows alternate shades, with even indices using C_BG_ROW; each fill stops one
                // pixel short to leave a divider line.
                int bg = (i % 2 == 0) ? C_BG_ROW : C_BG_ROW_ALT;
                ctx.method_25294(x0, y, x0 + tableW, y + ROW_HEIGHT - 1, bg);
                ctx.method_25303(field_22793, rec.getFormattedTime(),   col1X, y + 5, C_ACCENT);
                ctx.method_25303(field_22793, rec.getFormattedDate(),   col2X, y + 5, C_TEXT);
                ctx.method_25303(field_22793, rec.server,               col3X, y + 5, C_TEXT_DIM);
                y += ROW_HEIGHT;
            }
        }
        ctx.method_51448().popMatrix();
        ctx.method_44380();

        // Scrollbar (if needed)
        renderScrollBar(ctx, bottomY);
    }

    private void renderScrollBar(class_332 ctx, int bottomY) {
        int max = maxScroll();
        if (max <= 0) return;
        int trackH = bottomY - CONTENT_TOP;
        // The thumb shrinks as overflow grows, with a floor of 20. Example: trackH 168 and max 56
        // give 28224 / 224 = 126.
        int thumbH = Math.max(20, trackH * trackH / (trackH + max));
        // Moves the thumb in proportion to the scroll position. Example: offset 28 of 56 puts it
        // at 36 + 42 × 0.5 = 57.
        int thumbY = CONTENT_TOP + (int)((trackH - thumbH) * ((float) scrollOffset / max));
        ctx.method_25294(field_22789 - 5, CONTENT_TOP, field_22789 - 1, bottomY, 0x55000000);
        ctx.method_25294(field_22789 - 5, thumbY, field_22789 - 1, thumbY + thumbH, 0xFFAAAAAA);
    }

    @Override
    public boolean method_25421() { return false; }
}
