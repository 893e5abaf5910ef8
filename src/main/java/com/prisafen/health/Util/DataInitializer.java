/*
 * Wraps the single start-up step, ChartBuilder.init, so PreloadThread needs no knowledge of which
 * chart state must be primed.
 */
package com.prisafen.health.Util;

import com.prisafen.health.chart.ChartBuilder;

/**
 * Run once by PreloadThread at start-up, after HealthApplication has loaded the caches.
 */
public class DataInitializer {

	/**
	 * Primes ChartBuilder: the store references and the week position that ChartBuilder and
	 * ChartHelper read are set only by ChartBuilder.init.
	 */
	public static void initialize() {
		ChartBuilder.init();
	}
}
