package com.sysator.common.services.discovery;

import com.sysator.common.model.discovery.CategoryConfig;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;

import rx.Single;

/**
 * Which of a provider's connectors (its locale, such as "pt_PT") serves the user, and which
 * providers and categories apply in a country.
 */
public interface ConnectorDiscoveryContract {

    Single<String> resolveConnector(FavouriteSource source);

    /**
     * The configuration of the country the position is in; the default one without a position.
     */
    Single<CategoryConfig> resolveCategory(CountryQuery query);
}
