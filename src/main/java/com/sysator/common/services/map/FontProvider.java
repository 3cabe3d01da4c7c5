/*
 * Declares the font service: start background caching, register language font groups, read
 * mapping, family and selected name as Singles, and get settings or build styled fonts.
 */
package com.sysator.common.services.map;

import com.sysator.engine.core.settings.FontSettings;
import com.sysator.engine.core.style.FontStyle;
import com.sysator.utils.HoursEntry;

import java.util.Map;

import org.json.JSONArray;

import rx.Single;

/**
 * Manages, caches and provides font information and font building
 */
public interface FontProvider {

	void start();

	boolean loadFontGroups(final JSONArray data, final Map<String, String> map);

	Single<HoursEntry<String, String>> getFontMapping();

	Single<String> getFontFamily();

	Single<String> getSelectedFontName();

	FontSettings getFontSettings();

	FontStyle buildFont(
			final String name,
			final int textSize,
			final int outlineColor,
			final int shadowColor,
			final int strutThickness
	);
}
