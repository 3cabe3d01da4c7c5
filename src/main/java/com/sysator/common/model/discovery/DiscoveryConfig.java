package com.sysator.common.model.discovery;

import com.sysator.common.services.search2.FavouriteSource;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The discovery configuration fetched for one locale: the configuration per country code (and
 * "default"), and the connectors of each provider.
 */
public class DiscoveryConfig implements Serializable {

    private final Map<String, CategoryConfig> categoryConfigs;
    private final Map<FavouriteSource, List<String>> connectors;
    private final String locale;

    public DiscoveryConfig(Map<String, CategoryConfig> categoryConfigs, Map<FavouriteSource, List<String>> connectors, String locale) {
        this.categoryConfigs = categoryConfigs;
        this.connectors = connectors;
        this.locale = locale;
    }

    public Map<String, CategoryConfig> getCategoryConfigs() {
        return categoryConfigs;
    }

    public Map<FavouriteSource, List<String>> getConnectors() {
        return connectors;
    }

    public String getLocale() {
        return locale;
    }
}
