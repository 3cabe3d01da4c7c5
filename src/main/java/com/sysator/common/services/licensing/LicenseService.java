/*
 * Declares the licensing and store service: offer lookup, licence loading, purchase, export,
 * readiness and ads-removal streams, and lifecycle steps such as init, synchronize, reset and
 * clearCache. Most results are RxJava Singles or Observables; isReady, hasFeature, getTimestamp
 * and isLicensed answer synchronously.
 */
package com.sysator.common.services.licensing;

import android.support.v4.util.Pair;

import com.sysator.common.base.FileRef;
import com.sysator.common.base.optional.OptionalValue;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.common.services.store.model.ProductDownloadInfo;
import com.sysator.common.services.store.model.ProductQuery;
import com.sysator.libmi9.liblicensing.objects.File;
import com.sysator.libmi9.liblicensing.objects.LicensedFile;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Single;

public interface LicenseService {

    /**
     * UpdatesServiceImpl treats true as a licence file that needs no synchronize call.
     */
    boolean isReady();

    boolean hasFeature(String id);

    long getTimestamp();

    Single<Map<Long, ProductOffer>> getOffers();

    Single<ProductOffer> getCurrentOffer();

    Observable<ProductOffer> findOffer(ProductOffer.OfferType offerType, ProductOffer.OfferType... types);

    int countFlags(ProductOffer offer, EnumSet<ProductOffer.OfferState> flags);

    Observable<CatalogOffer> loadLicenses(List<CatalogOffer> licenses);

    Single<Void> deleteLicense(CatalogOffer cOffer);

    Single<CatalogOffer> requestLicense(ProductQuery query);

    Single<ProductDownloadInfo> purchase(ProductOffer offer);

    Single<Boolean> isValid();

    Observable<String> exportText(List<FileRef> fileRefs);

    void setOfflineMode(boolean offlineMode);

    void updateFromJson(JSONObject jsonObject);

    Observable<Void> refresh();

    Boolean isLicensed();

    /**
     * UpdatesServiceImpl posts the updates notification when this emits true, and it counts any
     * emitted value as a finished check.
     */
    Single<Boolean> verifyProducts(List<String> productIds);

    Single<Boolean> releaseLicense(CatalogOffer originalLicense);

    Observable<CatalogOffer> getActiveLicense();

    Observable<CatalogOffer> observeLicense();

    Observable<LicensedFile> getLicensedFile();

    Observable<File> getFile(long fileId);

    Observable<java.io.File> getLicenseFile(CatalogOffer offer);

    Observable<Void> reloadAll();

    Observable<Boolean> observeReady();

    /**
     * Emits whether the licence removes the ads; absent while the licence library has not told.
     */
    Observable<OptionalValue<Boolean>> observeAdsRemoval();

    Single<CatalogOffer> fetchLicense(long offerId);
    Single<Pair<Boolean, Long>> checkVersions(List<CatalogOffer> licenses);

    Single<Void> reset();

    Single<Void> init();

    /**
     * UpdatesServiceImpl calls this only when the service is not ready and a GPU version is
     * cached; it reads its Void success as a completed licence check.
     */
    Single<Void> synchronize();

    Single<Void> clearCache();
}
