package com.ralveza.teal.and.black.iconpack.services;

/**
 * Muzei Extension
 */

public class MuzeiService extends q8.a_2 {
}
