/*
 * Hands Mod Menu a factory that builds the settings screen, passing its parent screen to the
 * constructor.
 */
package com.cynevel;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.cynevel.gui.XbowConfigScreen;

public class CyneVelModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return XbowConfigScreen::new;
    }
}
