// Stand-in for Mod Menu's API entry point.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * This is abstract here; in Mod Menu it has a default that returns a factory making no screen.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
