/*
 * Turns a SearchResult into the text and icon a place list shows: a name, a title with an optional
 * subtitle, a subtitle line, and a ListIcon drawn from either the standard or the "Ai" drawable
 * set. A HOME or WORK favourite type wins over every other field in both the names and the icons.
 * After that, the place type and whether a favourite id is set decide the icon. getDisplaySubtitle
 * builds on getDisplayTitle, which builds on getPlaceName, and every label string is read through
 * the global application context.
 */
package com.sysator.ui.common.places;

import android.text.TextUtils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.places.FavouriteType;
import com.sysator.common.services.places.ListIcon;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.search.poi.category.IconFactory;

import java.util.Arrays;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class PlaceDisplayKt {
    /**
     * Reads the string resource through the global application context, so callers need no Context
     * of their own.
     */
    private static final String getString(int i) {
        return Application.getContext().getString(i);
    }

    /**
     * Passes IconFactory the result's category together with a fallback icon that PlaceTypeIcons
     * picks from the place type.
     */
    public static final int getCategoryIcon(@NotNull SearchResult searchResult) {
        return IconFactory.getInstance().getIconOrFallback(searchResult.getCategory(), PlaceTypeIcons.getFallbackIcon(searchResult.getType()));
    }

    @NotNull
    public static final String getPlaceName(@NotNull SearchResult searchResult) {
        // The checks run in this order: HOME, WORK, title, STREET type, coordinate, empty string.
        // For example, a STREET result with an empty title gets the unknown-street label even if
        // it has a coordinate, while any other type with no title and no coordinate yields "".
        if (searchResult.getFavoriteType() == FavouriteType.HOME) {
            return getString(R.string.favourites_home_lbl);
        }
        if (searchResult.getFavoriteType() == FavouriteType.WORK) {
            return getString(R.string.favourites_work_lbl);
        }
        // TextUtils.isEmpty treats a null title and "" the same, so both fall through to the type
        // and coordinate checks.
        if (!TextUtils.isEmpty(searchResult.getTitle())) {
            String title = searchResult.getTitle();
            return title;
        } else if (searchResult.getType() == PlaceType.STREET) {
            return getString(R.string.unknown_street_name_lbl);
        } else {
            // The coordinate is read twice, and this null check is what keeps format() from being
            // called on a missing coordinate.
            if (searchResult.getCoordinate() != null) {
                String format = searchResult.getCoordinate().format();
                return format;
            }
            return "";
        }
    }

    /** Appends the subtitle in parentheses when it is set and differs from the place name. */
    @NotNull
    public static final String getDisplayTitle(@NotNull SearchResult searchResult) {
        // The name comes from getPlaceName, so HOME/WORK labels and coordinate text can appear
        // here too. Name "Cafe" with subtitle "Lisbon" gives "Cafe (Lisbon)", while subtitle
        // "Cafe" or an empty subtitle gives just "Cafe".
        String placeName = getPlaceName(searchResult);
        if (TextUtils.isEmpty(searchResult.getSubtitle()) || TextUtils.equals(placeName, searchResult.getSubtitle())) {
            return placeName;
        }
        Locale locale = Locale.getDefault();
        Object[] objArr = new Object[]{placeName, searchResult.getSubtitle()};
        String format = String.format(locale, "%s (%s)", Arrays.copyOf(objArr, objArr.length));
        return format;
    }

    @NotNull
    public static final String getDisplaySubtitle(@NotNull SearchResult searchResult) {
        // An untitled result gets "" here even when getPlaceName would supply a label such as a
        // coordinate, but a titled HOME result still shows the home label through getDisplayTitle.
        return TextUtils.isEmpty(searchResult.getTitle()) ? "" : getDisplayTitle(searchResult);
    }

    @NotNull
    public static final ListIcon getFavoriteListIcon(@NotNull SearchResult searchResult) {
        // The builder starts from the type's default list icon and tint. Only the CONTACT,
        // FOURSQUARE and final branches use it; the HOME, WORK and POI branches build their own.
        boolean hasFavouriteId = !TextUtils.isEmpty(searchResult.getFavouriteId());
        ListIcon.Builder builder = new ListIcon.Builder(PlaceTypeIcons.getListIcon(searchResult.getType()), PlaceTypeIcons.isIconTinted(searchResult.getType()));
        if (searchResult.getFavoriteType() == FavouriteType.HOME) {
            return new ListIcon.Builder(R.drawable.ic_home, true).build();
        }
        if (searchResult.getFavoriteType() == FavouriteType.WORK) {
            return new ListIcon.Builder(R.drawable.ic_case, true).build();
        }
        // A POI takes its icon from its category, is always tinted, and ignores any favourite id.
        if (searchResult.getType() == PlaceType.POI) {
            int icon = IconFactory.getInstance().getIcon(searchResult.getCategory());
            return new ListIcon.Builder(icon, true).build();
        }
        // A contact or Foursquare result gets an image URL only when its favourite id is
        // non-empty. Contacts pass false and a list mask, while Foursquare passes true and a 1.33
        // aspect ratio.
        if (searchResult.getType() == PlaceType.CONTACT && hasFavouriteId) {
            return builder.setImageUrl(searchResult.getFavouriteId(), false).setMask(Integer.valueOf(R.drawable.ic_shape_picture_mask_list)).build();
        }
        if (searchResult.getType() == PlaceType.FOURSQUARE && hasFavouriteId) {
            return builder.setImageUrl(searchResult.getFavouriteId(), true).setAspectRatio(Float.valueOf(1.33F)).build();
        }
        // This covers every other type, including a CONTACT or FOURSQUARE result that has no
        // favourite id.
        return builder.build();
    }

    @NotNull
    public static final ListIcon getFavoriteListIconAi(@NotNull SearchResult searchResult) {
        boolean hasFavouriteId = !TextUtils.isEmpty(searchResult.getFavouriteId());
        ListIcon.Builder builder = new ListIcon.Builder(PlaceTypeIcons.getListIconAi(searchResult.getType()), PlaceTypeIcons.isIconTinted(searchResult.getType()));
        if (searchResult.getFavoriteType() == FavouriteType.HOME) {
            return new ListIcon.Builder(R.drawable.ai_home, true).build();
        }
        if (searchResult.getFavoriteType() == FavouriteType.WORK) {
            return new ListIcon.Builder(R.drawable.ai_case, true).build();
        }
        if (searchResult.getType() == PlaceType.POI) {
            int icon = IconFactory.getInstance().getAiIcon(searchResult.getCategory());
            return new ListIcon.Builder(icon, true).build();
        }
        if (searchResult.getType() == PlaceType.CONTACT && hasFavouriteId) {
            return builder.setImageUrl(searchResult.getFavouriteId(), false).setMask(Integer.valueOf(R.drawable.ic_shape_picture_mask_list)).build();
        }
        if (searchResult.getType() == PlaceType.FOURSQUARE && hasFavouriteId) {
            return builder.setImageUrl(searchResult.getFavouriteId(), true).setAspectRatio(Float.valueOf(1.33F)).build();
        }
        return builder.build();
    }
}
