/*
 * Builds the About screen's list of licensed content and answers a few direct lookups for the
 * fragment. Each LicensedFile from licensedFileService becomes an AboutItem with a display title
 * and subtitle. The items are grouped by AboutSection, and the groups come out as one list ordered
 * by section. The other methods return a formatted version string, the id from sdkInfoService, and
 * a debug text. All collaborators are injected fields, so injection must finish before any method
 * is called.
 */
package com.sysator.ui.settings;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.deviceid.DeviceIdProvider;
import com.sysator.common.services.map.FontProvider;
import com.sysator.common.services.engine.moca.MocaService;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.locale.BundleStorage;
import com.sysator.config.ResourceHelper;
import com.sysator.libmi9.liblicensing.objects.File;
import com.sysator.libmi9.liblicensing.objects.LicensedFile;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.NumberUtils;
import com.sysator.utils.common.CommonUtils;
import com.sysator.utils.rx.RxUtils;

import java.util.List;

import javax.inject.Inject;

public class AboutPresenter extends BasePresenter {

    /**
     * Declaration order matters because compareSectionTypes sorts groups by ordinal: MAP groups
     * come first and UNKNOWN groups last.
     */
    public enum AboutSection {
        MAP,
        ADDON,
        RESOURCES,
        VOICE,
        CUSTOMISATION,
        UNKNOWN
    }

    /**
     * Row model for one licensed file; category decides which group it joins, and the fragment
     * shows title and subtitle as they are.
     */
    public static class AboutItem {
        public final AboutSection category;
        public final String title;
        public final String subtitle;

        public AboutItem(AboutSection category, String title, String subtitle) {
            this.category = category;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    @Inject
    LicenseService licensedFileService;

    @Inject
    BundleStorage localeHelper;

    @Inject
    FontProvider deviceInfoService;

    @Inject
    DeviceIdProvider sdkInfoService;

    @Inject
    ResourceHelper resourceService;

    @Inject
    MocaService mocaService;

    /**
     * groupBy splits the mapped items by section, each group is collected and paired with its key,
     * and toSortedList gathers the pairs into one list ordered by section. A section with no files
     * yields no pair at all. toSortedList emits exactly once after the source completes, which is
     * what toSingle needs; an error from the license service reaches the subscriber instead.
     */
    public rx.Single<List<Pair<AboutSection, List<AboutItem>>>> getSections() {
        return licensedFileService.getLicensedFile()
                .map(this::toInfoItem)
                .groupBy(AboutPresenter::getCategory)
                .flatMap(AboutPresenter::loadCategoryGroup)
                .toSortedList(AboutPresenter::compareSectionTypes)
                .toSingle();
    }

    private AboutItem toInfoItem(LicensedFile licensedFile) {
        // The translated name is used only when the key resolves.
        String title = licensedFile.nameKey;
        if (TextUtils.isEmpty(title)) {
            title = licensedFile.name;
        } else if (localeHelper.isMissing(title)) {
            title = licensedFile.name;
        } else {
            title = localeHelper.getString(title);
        }

        AboutSection section = toSectionType(licensedFile.fileType);

        // Version, release name and description are joined with a bullet, and empty parts are
        // skipped; e.g. version "2.1", no release name and description "Europe" give "2.1 •
        // Europe".
        String subtitle = "";

        if (!TextUtils.isEmpty(licensedFile.version)) {
            subtitle += licensedFile.version;
        }

        if (!TextUtils.isEmpty(licensedFile.releaseName)) {
            subtitle += (TextUtils.isEmpty(subtitle) ? "" : " • ") + licensedFile.releaseName;
        }

        if (!TextUtils.isEmpty(licensedFile.description)) {
            subtitle += (TextUtils.isEmpty(subtitle) ? "" : " • ") + licensedFile.description;
        }

        // An unlicensed file's subtitle becomes "--", replacing whatever was built above.
        if (!licensedFile.licensed) {
            subtitle = "--";
        }

        return new AboutItem(section, title, subtitle);
    }

    private static AboutSection getCategory(AboutItem item) {
        return item.category;
    }

    /**
     * toList waits for the whole source to complete, so each pair carries every item of its
     * section.
     */
    private static rx.Observable<Pair<AboutSection, List<AboutItem>>> loadCategoryGroup(rx.observables.GroupedObservable<AboutSection, AboutItem> group) {
        return group.toList().map(infos -> pairWithTitle(group, infos));
    }

    private static Pair<AboutSection, List<AboutItem>> pairWithTitle(rx.observables.GroupedObservable<AboutSection, AboutItem> group, List<AboutItem> infos) {
        return new Pair<>(group.getKey(), infos);
    }

    /**
     * Compares the section ordinals, so MAP (ordinal 0) sorts before VOICE (ordinal 3).
     */
    private static Integer compareSectionTypes(Pair<AboutSection, List<AboutItem>> pair1, Pair<AboutSection, List<AboutItem>> pair2) {
        return NumberUtils.compare(pair1.first.ordinal(), pair2.first.ordinal());
    }

    /**
     * Several file types share a section: both the add-on group and the traffic and speed-camera
     * group return ADDON, and any type not listed falls to UNKNOWN. A null type throws
     * NullPointerException in the switch.
     */
    private AboutSection toSectionType(File.FileType type) {
        switch (type) {
            case MAP:
                return AboutSection.MAP;
            case APT:
            case TURN_BY_TURN:
            case POI:
            case LANDMARK:
            case _3D_BUILDING:
            case ADDON:
                return AboutSection.ADDON;
            case TRAFFIC:
            case SPEED_CAM:
            case TRAFFIC_DATA:
            case TRAFFIC_LICENSE:
                return AboutSection.ADDON;
            case VOICE:
                return AboutSection.VOICE;
            case LOCATOR:
                return AboutSection.CUSTOMISATION;
            case RESOURCE_INSTRUCTION:
            case RESOURCE_MAP:
            case RESOURCE_POI:
            case RESOURCE_SHIELD_LIBRARY:
            case RESOURCE_TEXTURE:
                return AboutSection.RESOURCES;
            default:
                return AboutSection.UNKNOWN;
        }
    }

    /**
     * The value comes from RxUtils.await on deviceInfoService.getFontFamily() before it is
     * formatted, and the fragment calls this directly while it builds its rows.
     */
    public String getSdkVersion() {
        return CommonUtils.formatVersion(RxUtils.await(deviceInfoService.getFontFamily()));
    }

    public String getDeviceId() {
        return sdkInfoService.getId();
    }

    /**
     * Three lines: the resource string, then the MocaService info, then a fixed trailing line.
     */
    public String getDebugInfo() {
        return resourceService.getString(R.string.moca_ines_api_url) + "\n" +
                mocaService.getInfo() + "\n2019-04-04-12-27-33";
    }
}
