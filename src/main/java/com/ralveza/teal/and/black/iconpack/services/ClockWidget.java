package com.ralveza.teal.and.black.iconpack.services;

import q8.b_2;

/**
 * Adds nothing to b_2; this package declares it as its own class.
 */
public class ClockWidget extends b_2 {
}
