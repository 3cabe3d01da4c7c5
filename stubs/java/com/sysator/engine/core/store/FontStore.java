/*
 * Stands in for the map engine's font store (native in the real app). It reads the font files
 * (.ttf, .otf) of one folder.
 */
package com.sysator.engine.core.store;

import com.sysator.engine.core.settings.FontSettings;
import com.sysator.engine.core.store.info.FontInfo;
import com.sysator.utils.HoursEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

/**
 * The font files of one folder; a font's name is its file name without the extension.
 */
public class FontStore {

    private final File fontDir;
    private final FontSettings settings;

    public FontStore(File fontDir, FontSettings settings) {
        this.fontDir = fontDir;
        this.settings = settings;
    }

    /**
     * True when every font the groups name is in the folder.
     */
    public boolean loadFontGroups(List<List<String>> groups) {
        final List<String> names = new ArrayList<>();
        for (File file : fontFiles()) {
            names.add(nameOf(file));
        }
        for (List<String> group : groups) {
            if (!names.containsAll(group)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first font file by name, or the default family with no file.
     */
    public Single<FontInfo> getFontInfo() {
        return Single.fromCallable(() -> {
            final List<File> files = fontFiles();
            if (files.isEmpty()) {
                return new FontInfo(settings.getDefaultFamily(), new HoursEntry<>(settings.getDefaultFamily(), ""));
            }
            final File first = files.get(0);
            return new FontInfo(nameOf(first), new HoursEntry<>(nameOf(first), first.getName()));
        });
    }

    public String getDefaultFamily() {
        return settings.getDefaultFamily();
    }

    public List<File> fontFiles() {
        final List<File> fonts = new ArrayList<>();
        final File[] files = fontDir.listFiles((dir, name) -> name.endsWith(".ttf") || name.endsWith(".otf"));
        if (files != null) {
            Arrays.sort(files);
            fonts.addAll(Arrays.asList(files));
        }
        return fonts;
    }

    private static String nameOf(File file) {
        final String name = file.getName();
        return name.substring(0, name.lastIndexOf('.'));
    }
}
