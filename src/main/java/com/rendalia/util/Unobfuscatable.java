package com.rendalia.util;

/** Marks a class whose members are reached by name (e.g. from a web page) and keep their names. */
public interface Unobfuscatable {
}
