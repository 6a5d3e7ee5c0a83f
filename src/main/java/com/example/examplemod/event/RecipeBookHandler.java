package com.example.examplemod.event;

/** Registered by ExampleMod; nothing in this source says what it does, so it has no listeners. */
public class RecipeBookHandler {
}
