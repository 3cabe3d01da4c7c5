/*
 * Declares the licensing operations a caller uses: one initialize step, three ways to feed in
 * license data, file lists and extra info, and queries for files, URLs, package offers, downloads
 * and device information. It also has a call that turns ads off. LibLicensingMi9 implements it
 * over native code.
 */
package com.sysator.libmi9.liblicensing;

import com.sysator.libmi9.liblicensing.objects.Device;
import com.sysator.libmi9.liblicensing.objects.DownloadPackage;
import com.sysator.libmi9.liblicensing.objects.File;
import com.sysator.libmi9.liblicensing.objects.LicensedFile;
import com.sysator.libmi9.liblicensing.objects.PackageOffer;

import java.util.List;

import org.json.JSONObject;

public interface Licensing {
    boolean initialize();

    boolean loadLicense(JSONObject binfo, List<String> borzoAvailableFiles, List<String> jeediAvailableFiles);

    boolean loadFiles(List<String> borzoAvailableFiles, List<String> jeediAvailableFiles);

    boolean addInfo(JSONObject binfo);

    List<File> listAllFiles();

    List<File> listAvailableFiles(long id);

    List<LicensedFile> listLicensedFiles();

    List<String> listRemovableFiles();

    List<String> listUrls();

    List<PackageOffer> listPackageOffers();

    List<DownloadPackage> listFilesToDownload(long packageId);

    Device getDeviceInformation();

    boolean disableAds();
}
