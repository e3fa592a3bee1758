package com.ralveza.teal.and.black.iconpack.services;

import q8.MuzeiArtSource;

/**
 * Muzei Extension
 */

public class MuzeiService extends MuzeiArtSource {
}
