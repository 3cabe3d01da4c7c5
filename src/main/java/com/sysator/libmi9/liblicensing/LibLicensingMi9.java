/*
 * Wraps a native licensing engine behind the Licensing interface. initialize creates the engine
 * once and keeps its numeric handle in pointer. Each later method passes that handle to a private
 * native method of matching purpose and returns its result. A caller initializes first, then feeds
 * data in through loadLicense, loadFiles or addInfo, then queries files, URLs, offers, downloads
 * and device data. Every public method is synchronized on the instance, so calls sharing the one
 * handle run one at a time.
 */
package com.sysator.libmi9.liblicensing;

import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.libmi9.liblicensing.objects.Device;
import com.sysator.libmi9.liblicensing.objects.DownloadPackage;
import com.sysator.libmi9.liblicensing.objects.File;
import com.sysator.libmi9.liblicensing.objects.LicensedFile;
import com.sysator.libmi9.liblicensing.objects.PackageOffer;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class LibLicensingMi9 implements Licensing {

    // Stays null until initialize succeeds; checkPointer turns any later call made before that
    // into a RuntimeException.
    private LicensingHandle pointer = null;
    private final ApiClient logger = LogBuilder.forClass(this).setEnabled(false).build();

    // Holds only the raw native handle value; the null state of the pointer field, not the handle
    // value, marks that no engine exists yet.
    public class LicensingHandle {
        public final long handle;

        public LicensingHandle(long handle) {
            this.handle = handle;
        }
    }

    private native Long initLicensing();

    private native boolean parseLicense(long pointer, String license);

    private native boolean parseFiles(long pointer, List<String> availableFiles, List<String> availableFullFiles);

    private native boolean parseInfo(long pointer, String info);

    private native List<String> urls(long pointer);

    private native List<File> allAvailableFiles(long pointer);

    private native List<File> availableFiles(long pointer, long id);

    private native List<LicensedFile> licensedFiles(long pointer);

    private native List<String> removableFiles(long pointer);

    private native List<PackageOffer> packageOffers(long pointer);

    private native List<DownloadPackage> filesToDownload(long pointer, long packageId);

    private native Device deviceInformation(long pointer);

    private native boolean removeAds(long pointer);

    @Override
    public synchronized boolean initialize() {
        // Creates the engine only on the first successful call, and repeat calls return true
        // without calling initLicensing again. A null from initLicensing leaves pointer null, so a
        // later call tries again.
        if (pointer == null) {
            final Long p = initLicensing();

            logger.debug("pointer: " + p);

            if (p == null) {
                return false;
            }

            pointer = new LicensingHandle(p);
        }
        return true;
    }

    @Override
    public synchronized boolean loadLicense(JSONObject binfo, List<String> availableFiles, List<String> availableFullFiles) {
        logger.debug("before parseLicense...");

        // Unlike the other methods this one skips checkPointer, so before a successful initialize
        // the read of pointer.handle throws NullPointerException.
        final boolean b1 = parseLicense(pointer.handle, binfo.toString());

        logger.debug("parseLicense result: " + b1);

        // The non-short-circuit & still runs parseFiles after parseLicense returned false; the
        // result is true only if both returned true.
        final boolean b2 = b1 & parseFiles(pointer.handle, availableFiles, availableFullFiles);

        logger.debug("parseFiles result: " + b2);

        return b2;
    }

    @Override
    public synchronized boolean loadFiles(List<String> availableFiles, List<String> availableFullFiles) {
        checkPointer();

        return parseFiles(pointer.handle, availableFiles, availableFullFiles);
    }

    @Override
    public synchronized boolean addInfo(JSONObject binfo) {
        checkPointer();

        logger.debug("add binfo");
        return parseInfo(pointer.handle, binfo.toString());
    }

    @Override
    public synchronized List<File> listAllFiles() {
        checkPointer();

        return allAvailableFiles(pointer.handle);
    }

    @Override
    public synchronized List<File> listAvailableFiles(long id) {
        checkPointer();

        return availableFiles(pointer.handle, id);
    }

    @Override
    public synchronized List<LicensedFile> listLicensedFiles() {
        checkPointer();

        return licensedFiles(pointer.handle);
    }

    @Override
    public synchronized List<String> listRemovableFiles() {
        checkPointer();

        return removableFiles(pointer.handle);
    }

    @Override
    public synchronized List<String> listUrls() {
        checkPointer();

        final List<String> urls = urls(pointer.handle);

        // Only this query rejects a null native result, by throwing; the other list methods hand
        // null straight back to the caller.
        if (urls == null) {
            throw new RuntimeException("getUrlsForBinfo null");
        }

        return urls;
    }

    @Override
    public synchronized List<PackageOffer> listPackageOffers() {
        checkPointer();

        return packageOffers(pointer.handle);
    }

    @Override
    public synchronized List<DownloadPackage> listFilesToDownload(long packageId) {
        checkPointer();
        return filesToDownload(pointer.handle, packageId);
    }

    @Override
    public synchronized Device getDeviceInformation() {
        checkPointer();

        return deviceInformation(pointer.handle);
    }

    @Override
    public synchronized boolean disableAds() {
        checkPointer();

        return removeAds(pointer.handle);
    }

    // Shared guard used by every public method except initialize and loadLicense.
    private void checkPointer() {
        if (pointer == null) {
            throw new RuntimeException("licensingPointer null");
        }
    }
}
