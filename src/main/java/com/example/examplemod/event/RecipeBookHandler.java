package com.example.examplemod.event;

/** Registered by ExampleMod; it has no listeners. */
public class RecipeBookHandler {
}
