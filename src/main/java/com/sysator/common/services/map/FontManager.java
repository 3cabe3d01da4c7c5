/*
 * Serves font data from a FontModule, building fonts and reading the selected name through its
 * loader, and registering groups and reading font info through its store. start() reads the
 * selected font name once on a background task and keeps it in fontNameSubject, which
 * getSelectedFontName waits on. Font info is fetched on the io scheduler and cached in
 * fontSubject, so later mapping and family calls return it without another store query.
 */
package com.sysator.common.services.map;

import com.sysator.common.base.BackgroundTask;
import com.sysator.engine.core.FontModule;
import com.sysator.engine.core.loader.FontLoader;
import com.sysator.engine.core.settings.FontSettings;
import com.sysator.engine.core.store.FontStore;
import com.sysator.engine.core.store.info.FontInfo;
import com.sysator.engine.core.style.FontStyle;
import com.sysator.utils.HoursEntry;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.rx.ObservableFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import rx.subjects.BehaviorSubject;
import rx.Single;

public class FontManager implements FontProvider {

	private final FontModule fontModule;
	private final FontLoader fontLoader;
	private final FontStore fontStore;
	private final BehaviorSubject<String> fontNameSubject;
	private final BehaviorSubject<FontInfo> fontSubject;
	/**
	 * Set by the first start(), so later calls do not spawn another background task.
	 */
	private boolean initialized;

	public FontManager(final FontModule fontModule) {
		this.initialized = false;
		this.fontNameSubject = BehaviorSubject.create();
		this.fontSubject = BehaviorSubject.create();
		this.fontModule = fontModule;
		this.fontLoader = fontModule.getFontLoader();
		this.fontStore = fontModule.getFontStore();
	}

	@Override
	public boolean loadFontGroups(final JSONArray data, final Map<String, String> map) {
		// Maps each inner array of language keys through map, e.g. [["en","de"]] with {en: A, de:
		// B} gives [[A, B]]; any key missing from map throws before the store is called.
		final List<List<String>> groups = new ArrayList<>();
		for (final JSONArray jsonGroup: JsonArrayUtils.toArrays(data)) {
			final List<String> group = new ArrayList<>();
			for (final String lang: JsonArrayUtils.toStrings(jsonGroup)) {
				if (map.containsKey(lang)) {
					group.add(map.get(lang));
				}
				else {
					throw new RuntimeException("Font " + lang + " not found!");
				}
			}
			groups.add(group);
		}
		return fontStore.loadFontGroups(groups);
	}

	@Override
	public void start() {
		if (!initialized) {
			initialized = true;
			new BackgroundTask() {
				@Override
				protected void doInBackground() {
					cacheFontName();
				}
			}.execute();
		}
	}

	private void cacheFontName() {
		synchronized (fontNameSubject) {
			// The lock and hasValue check keep the name from being published twice; a null name
			// publishes nothing, so getSelectedFontName keeps waiting.
			if (!fontNameSubject.hasValue()) {
				final String fontName = fontLoader.getSelectedFontName();
				if (fontName != null) {
					fontNameSubject.onNext(fontName);
				}
			}
		}
	}

	private static HoursEntry<String, String> mappingOf(final FontInfo info) {
		return info.getFontMapping();
	}

	@Override
	public Single<HoursEntry<String, String>> getFontMapping() {
		return loadFontInfo().map(FontManager::mappingOf);
	}

	private static String nameOf(final FontInfo info) {
		return info.getFontFamily();
	}

	@Override
	public Single<String> getFontFamily() {
		return loadFontInfo().map(FontManager::nameOf);
	}

	private Single<FontInfo> loadFontInfo() {
		// Until the first fetch succeeds, each call queries the store again; after that, the
		// cached info is returned directly.
		if (fontSubject.getValue() == null) {
			final Single<FontInfo> info = ObservableFactory.from(fontStore.getFontInfo())
					.subscribeOn(rx.schedulers.Schedulers.io())
					.doOnSuccess(fontSubject::onNext);
			return info;
		}
		else {
			return Single.just(fontSubject.getValue());
		}
	}

	@Override
	public Single<String> getSelectedFontName() {
		// Emits only once the background task of start() has published a non-null name; until then
		// the subscriber waits.
		return fontNameSubject.first().toSingle();
	}

	@Override
	public FontSettings getFontSettings() {
		return fontModule.getFontSettings();
	}

	@Override
	public FontStyle buildFont(final String name, final int size, final int outlineColor, final int shadowColor, final int strutThickness) {
		return fontLoader.buildFont(name, size, outlineColor, shadowColor, strutThickness);
	}
}
