/*
 * Declares the licence store that the rest of the code reads through: most lookups and imports
 * return RxJava Single or Observable values, while refreshIfChanged runs synchronously and reports
 * whether the licence library re-initialised. The ads-removal status is offered both as a last
 * cached, nullable Boolean and as a stream.
 */
package com.sysator.common.services.licensing;

import com.sysator.libmi9.liblicensing.objects.Device;
import com.sysator.libmi9.liblicensing.objects.DownloadPackage;
import com.sysator.libmi9.liblicensing.objects.File;
import com.sysator.libmi9.liblicensing.objects.LicensedFile;
import com.sysator.libmi9.liblicensing.objects.PackageOffer;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Single;

public interface LicenseRepository {
    boolean refreshIfChanged();

    Single<Boolean> importLicense(JSONObject jsonObject);

    Single<Boolean> importLicenseLists(JSONObject jsonObject, List<String> fileLists, List<String> urlList);

    Observable<File> getCurrentFile();

    Observable<File> getFileById(long fileId);

    Observable<DownloadPackage> getDownloadPackage(long fileId);

    Single<Boolean> activateProducts(List<String> ids, List<String> products);

    Observable<LicensedFile> getLicensedFile();
    Observable<String> getLicenseKey();

    Single<List<String>> getProductIds();

    Observable<PackageOffer> getPackageOffer();

    Single<Device> getDevice();

    Boolean getCachedStatus();
    Observable<Boolean> observeStatus();
}
