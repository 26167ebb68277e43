// Stand-in for Minecraft's interact-with-entity packet, client to server (intermediary class_2824).
package net.minecraft;

/**
 * This packet carries no fields here, unlike Minecraft's, which holds the entity and the kind of
 * interaction.
 */
public class class_2824 implements class_2596<Object> {
}
