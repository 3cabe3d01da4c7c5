/*
 * Maps each FavouriteSource to how its provider is drawn and flags the Yelp source. Four tables
 * (standard, plain, Ai and Ai plain) each return a ProviderIconStyle built from a drawable
 * resource id and a theme attribute id, with 0 where a source gets no drawable or no attribute.
 * Three checks return a flag or an avatar drawable for Yelp only. Every switch names each
 * FavouriteSource constant and throws NoWhenBranchMatchedException from its default branch, so a
 * constant added to the enum without a case here fails at runtime on its first lookup. A null
 * source throws NullPointerException, because a Java switch over an enum reads its ordinal.
 */
package com.sysator.ui.common.places;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.icons.ProviderIconStyle;
import com.sysator.common.services.search2.FavouriteSource;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class ProviderIconsKt {
    @NotNull
    public static final ProviderIconStyle getProviderIcons(@NotNull FavouriteSource favouriteSource) {
        switch (favouriteSource) {
            case CONTACTS:
                return new ProviderIconStyle(R.drawable.ic_people_tabs_menu_no_photo, 0);
            case ANDROID_GEOCODER:
                return new ProviderIconStyle(0, 0);
            case FOURSQUARE:
                return new ProviderIconStyle(R.drawable.ic_foursquare_big, R.attr.foursquare_icon_color);
            case YELP:
                return new ProviderIconStyle(R.drawable.ic_yelp_burst, R.attr.yelp_icon_color);
            case BRANDING_API:
                return new ProviderIconStyle(0, 0);
            case COR3:
                return new ProviderIconStyle(0, 0);
            case FAVORITES:
                return new ProviderIconStyle(R.drawable.ic_gpslocation, 0);
            case HISTORY:
                return new ProviderIconStyle(R.drawable.ic_gpslocation, 0);
            case UNKNOWN:
                return new ProviderIconStyle(0, 0);
            // This branch is reached only by a FavouriteSource constant that is not listed above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @NotNull
    public static final ProviderIconStyle getProviderPlainIcons(@NotNull FavouriteSource favouriteSource) {
        switch (favouriteSource) {
            case CONTACTS:
                return new ProviderIconStyle(0, 0);
            case ANDROID_GEOCODER:
                return new ProviderIconStyle(0, 0);
            case FOURSQUARE:
                return new ProviderIconStyle(R.drawable.ic_foursquare_big, R.attr.foursquare_icon_color);
            case YELP:
                return new ProviderIconStyle(R.drawable.ic_yelp, 0);
            case BRANDING_API:
                return new ProviderIconStyle(0, 0);
            case COR3:
                return new ProviderIconStyle(0, 0);
            case FAVORITES:
                return new ProviderIconStyle(0, 0);
            case HISTORY:
                return new ProviderIconStyle(0, 0);
            case UNKNOWN:
                return new ProviderIconStyle(0, 0);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @NotNull
    public static final ProviderIconStyle getProviderAiIcons(@NotNull FavouriteSource favouriteSource) {
        switch (favouriteSource) {
            case CONTACTS:
                return new ProviderIconStyle(R.drawable.ai_people_tabs, 0);
            case ANDROID_GEOCODER:
                return new ProviderIconStyle(0, 0);
            case FOURSQUARE:
                return new ProviderIconStyle(R.drawable.ai_foursquare_big, R.attr.foursquare_icon_color);
            case YELP:
                return new ProviderIconStyle(R.drawable.ic_yelp_burst, R.attr.yelp_icon_color);
            case BRANDING_API:
                return new ProviderIconStyle(0, 0);
            case COR3:
                return new ProviderIconStyle(0, 0);
            case FAVORITES:
                return new ProviderIconStyle(R.drawable.ai_gpslocation, 0);
            case HISTORY:
                return new ProviderIconStyle(R.drawable.ai_gpslocation, 0);
            case UNKNOWN:
                return new ProviderIconStyle(0, 0);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @NotNull
    public static final ProviderIconStyle getProviderAiPlainIcons(@NotNull FavouriteSource favouriteSource) {
        switch (favouriteSource) {
            case CONTACTS:
                return new ProviderIconStyle(0, 0);
            case ANDROID_GEOCODER:
                return new ProviderIconStyle(0, 0);
            case FOURSQUARE:
                return new ProviderIconStyle(R.drawable.ai_foursquare_big, R.attr.foursquare_icon_color);
            case YELP:
                return new ProviderIconStyle(R.drawable.ai_yelp, 0);
            case BRANDING_API:
                return new ProviderIconStyle(0, 0);
            case COR3:
                return new ProviderIconStyle(0, 0);
            case FAVORITES:
                return new ProviderIconStyle(0, 0);
            case HISTORY:
                return new ProviderIconStyle(0, 0);
            case UNKNOWN:
                return new ProviderIconStyle(0, 0);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns true only for YELP.
     */
    public static final boolean isYelpProvider(@NotNull FavouriteSource favouriteSource) {
        switch (favouriteSource) {
            case CONTACTS:
            case ANDROID_GEOCODER:
            case FOURSQUARE:
            case BRANDING_API:
            case COR3:
            case FAVORITES:
            case HISTORY:
            case UNKNOWN:
                return false;
            case YELP:
                return true;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Gives the same answer as isYelpProvider for every source today. Because it has its own
     * switch, changing one method leaves the other as it is.
     */
    public static final boolean isYelpPromoted(@NotNull FavouriteSource favouriteSource) {
        switch (favouriteSource) {
            case CONTACTS:
            case ANDROID_GEOCODER:
            case FOURSQUARE:
            case BRANDING_API:
            case COR3:
            case FAVORITES:
            case HISTORY:
            case UNKNOWN:
                return false;
            case YELP:
                return true;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the Yelp avatar drawable for YELP and 0 for every other source, so a caller can test
     * the result against 0.
     */
    public static final int getYelpAvatarIcon(@NotNull FavouriteSource favouriteSource) {
        switch (favouriteSource) {
            case CONTACTS:
            case ANDROID_GEOCODER:
            case FOURSQUARE:
            case BRANDING_API:
            case COR3:
            case FAVORITES:
            case HISTORY:
            case UNKNOWN:
                return 0;
            case YELP:
                return R.drawable.ic_yelp_avatar;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
