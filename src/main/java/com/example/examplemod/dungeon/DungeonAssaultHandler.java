package com.example.examplemod.dungeon;

/** Registered by ExampleMod; it has no listeners. */
public class DungeonAssaultHandler {
}
