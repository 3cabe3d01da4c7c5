/*
 * Wraps the Licensing library in RxJava streams and holds most reads back until a one-shot refresh
 * signal arrives. refreshSubject has no initial value, so each call that starts from
 * refreshSubject.first() waits until refreshIfChanged has seen initialize() return true. After
 * that, the subject replays its last item and later calls go straight on. If initialize() never
 * returns true, those Singles and Observables never emit. refreshIfChanged, importLicenseLists and
 * the status methods do not wait on this signal. The ads status is kept in statusSubject and is
 * re-read from the library after a refresh and after a list import.
 */
package com.sysator.common.services.licensing;

import com.sysator.libmi9.liblicensing.Licensing;
import com.sysator.libmi9.liblicensing.objects.Device;
import com.sysator.libmi9.liblicensing.objects.DownloadPackage;
import com.sysator.libmi9.liblicensing.objects.File;
import com.sysator.libmi9.liblicensing.objects.LicensedFile;
import com.sysator.libmi9.liblicensing.objects.PackageOffer;
import com.sysator.utils.rx.RxUtils;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class LicenseRepositoryImpl implements LicenseRepository {

    /**
     * Starts out holding null, so getCachedStatus returns null and observeStatus first emits null
     * until refreshStatus has run.
     */
    private final BehaviorSubject<Boolean> statusSubject = BehaviorSubject.create((Boolean) null);
    /**
     * Carries no data; only the fact that it has emitted matters to the calls that wait on it.
     */
    private final BehaviorSubject<Void> refreshSubject = BehaviorSubject.create();

    private final Licensing licensing;

    public LicenseRepositoryImpl(Licensing licensing) {
        this.licensing = licensing;
    }

    @Override
    public boolean refreshIfChanged() {
        boolean refreshed = licensing.initialize();
        if (refreshed) {
            refreshSubject.onNext((Void) null);
            // The library tells at once whether the ads are removed; a later licence tells again.
            refreshStatus();
        }
        return refreshed;
    }

    @Override
    public Single<Boolean> importLicenseLists(final JSONObject licenseToImport, final List<String> fileLists, final List<String> urlLists) {
        // fromCallable puts off the load until subscription; the status is then re-read whether
        // the load returned true or false, but not if loadLicense throws.
        return Single.fromCallable(() -> {
            boolean imported = licensing.loadLicense(licenseToImport, fileLists, urlLists);
            refreshStatus();
            return imported;
        });
    }

    @Override
    public Single<Boolean> importLicense(final JSONObject licenseToImport) {
        // Unlike importLicenseLists, adding info here does not re-read the ads status.
        return refreshSubject
                .first()
                .toSingle()
                .flatMap((Func1<Void, Single<? extends Boolean>>) ignored -> Single.fromCallable(() -> licensing.addInfo(licenseToImport)));
    }

    @Override
    public Observable<File> getCurrentFile() {
        // defer makes the file list be read from the library at subscription time, not when this
        // method is called.
        return RxUtils.startAfter(refreshSubject.first().toSingle(),
                Observable.defer((Func0<Observable<File>>) () -> Observable.from(licensing.listAllFiles())));
    }

    @Override
    public Observable<File> getFileById(long id) {
        return RxUtils.startAfter(refreshSubject.first().toSingle(),
                Observable.defer((Func0<Observable<File>>) () -> Observable.from(licensing.listAvailableFiles(id))));
    }

    @Override
    public Observable<LicensedFile> getLicensedFile() {
        return RxUtils.startAfter(refreshSubject.first().toSingle(),
                Observable.defer((Func0<Observable<LicensedFile>>) () -> Observable.from(licensing.listLicensedFiles())));
    }

    @Override
    public Observable<String> getLicenseKey() {
        return RxUtils.startAfter(refreshSubject.first().toSingle(),
                Observable.defer((Func0<Observable<String>>) () -> Observable.from(licensing.listRemovableFiles())));
    }

    @Override
    public Single<List<String>> getProductIds() {
        return refreshSubject
                .first()
                .toSingle()
                .flatMap((Func1<Void, Single<? extends List<String>>>) ignored -> Single.fromCallable(licensing::listUrls));
    }


    @Override
    public Observable<PackageOffer> getPackageOffer() {
        return RxUtils.startAfter(refreshSubject.first().toSingle(),
                Observable.defer((Func0<Observable<PackageOffer>>) () -> Observable.from(licensing.listPackageOffers())));
    }

    @Override
    public Observable<DownloadPackage> getDownloadPackage(long fileId) {
        return RxUtils.startAfter(refreshSubject.first().toSingle(),
                Observable.defer((Func0<Observable<DownloadPackage>>) () -> Observable.from(licensing.listFilesToDownload(fileId))));
    }

    @Override
    public Single<Device> getDevice() {
        return refreshSubject
                .first()
                .toSingle()
                .flatMap((Func1<Void, Single<? extends Device>>) ignored -> Single.fromCallable(licensing::getDeviceInformation));
    }

    @Override
    public Single<Boolean> activateProducts(List<String> ids, List<String> products) {
        return refreshSubject
                .first()
                .toSingle()
                .flatMap((Func1<Void, Single<? extends Boolean>>) ignored -> Single.fromCallable(() -> licensing.loadFiles(ids, products)));
    }

    @Override
    public Boolean getCachedStatus() {
        return statusSubject.getValue();
    }

    @Override
    public Observable<Boolean> observeStatus() {
        // onBackpressureLatest keeps only the newest value for a slow subscriber, and
        // distinctUntilChanged drops repeats, so a refresh that yields the same status twice
        // (true, then true) emits once.
        return statusSubject.onBackpressureLatest().distinctUntilChanged();
    }

    private void refreshStatus() {
        Boolean result = null;
        // Any Throwable from disableAds publishes null, so a failed read turns a known status back
        // into unknown for both getCachedStatus and observeStatus.
        try {
            result = licensing.disableAds();
        } catch(Throwable ignore) {
        }
        statusSubject.onNext(result);
    }
}
