/*
 * The backend stand-in's product catalogue (products.json beside BackendServer) for the device's
 * country. The native licensing stand-in (stubs/native/mi9.c) lists these products as the
 * licensing library's offers, each unlicensed and not downloaded, and the catalogue stand-in
 * (StoreCatalogService) takes their sizes, prices and promotions from here.
 */
package com.sysator.stubs.backend;

import com.sysator.libmi9.liblicensing.objects.ChildOffer;
import com.sysator.libmi9.liblicensing.objects.PackageOffer;
import com.sysator.libmi9.liblicensing.objects.ProductOffer.GroupType;
import com.sysator.libmi9.liblicensing.objects.ProductOffer.OfferType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Scanner;

/**
 * The products the backend lists for the device's country.
 */
public final class ProductCatalogue {

    private static JSONObject products;

    private ProductCatalogue() {
    }

    /**
     * The entries of the device's country: id, name, kind, size, price and currency, the region
     * of a map and the maps of a map package; none for a country the backend does not know.
     */
    public static synchronized JSONArray forDevice() {
        try {
            if (products == null) {
                products = new JSONObject(new Scanner(ProductCatalogue.class.getResourceAsStream("products.json"), "UTF-8")
                        .useDelimiter("\\A").next());
            }
            final JSONArray list = products.optJSONArray(Locale.getDefault().getISO3Country());
            return list != null ? list : new JSONArray();
        } catch (JSONException | MissingResourceException e) {
            return new JSONArray();
        }
    }

    /**
     * The licensing library's offers, one package per product with a file per map (or one file of
     * its kind); nothing is licensed and no file is on the device. Called by the native stand-in.
     */
    static List<PackageOffer> packageOffers() throws JSONException {
        final JSONArray entries = forDevice();
        final List<PackageOffer> offers = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            final JSONObject entry = entries.getJSONObject(i);
            final String kind = entry.getString("kind");
            final long id = entry.getLong("id");
            final String currency = entry.getString("currency");
            final GroupType group = kind.equals("traffic") ? GroupType.TRAFFIC : GroupType.DEFAULT;
            final OfferType type = kind.equals("voice") ? OfferType.VOICE : kind.equals("locator") ? OfferType.LOCATOR
                    : kind.equals("remove_ads") ? OfferType.REMOVE_ADS : OfferType.MAP;
            final List<String> region = entry.has("region") ? Collections.singletonList(entry.getString("region"))
                    : Collections.<String>emptyList();
            final JSONArray maps = entry.optJSONArray("maps");
            final List<ChildOffer> files = new ArrayList<>();
            for (int n = 0; type != OfferType.REMOVE_ADS && n < (maps != null ? maps.length() : 1); n++) {
                files.add(new ChildOffer(id * 100 + n + 1, maps != null ? maps.getString(n) : entry.getString("name"), kind,
                        group == GroupType.TRAFFIC ? OfferType.RESOURCE : type, currency, group, region,
                        ChildOffer.InstallationState.MISSING));
            }
            offers.add(new PackageOffer(id, entry.getString("name"), kind, type, currency, group, region, files, null,
                    true, false));
        }
        return offers;
    }
}
