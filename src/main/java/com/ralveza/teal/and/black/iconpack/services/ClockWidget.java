package com.ralveza.teal.and.black.iconpack.services;

import q8.ClockWidgetProvider;

/**
 * Adds nothing to ClockWidgetProvider; this package declares it as its own class.
 */
public class ClockWidget extends ClockWidgetProvider {
}
