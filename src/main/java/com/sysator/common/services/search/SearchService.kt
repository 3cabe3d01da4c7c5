package com.sysator.common.services.search

import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3PoiSearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3SearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3StreetSearchResult
import com.sysator.common.services.poi.model.categories.PoiCategory
import com.sysator.common.services.search2.CountryQuery
import com.sysator.common.services.search2.FavouriteSource
import com.sysator.common.services.search2.SearchResult
import com.sysator.cor3.api.search.SearchObject
import com.sysator.cor3.api.search.SearchOption
import com.sysator.cor3.api.search.results.ResultKind
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The offline search over the installed maps: addresses, POIs and their categories, crossings and
 * reverse geocoding. Searches that return lists emit the list again each time it grows.
 */
interface SearchService {

    val provider: FavouriteSource

    /**
     * Lets the searches run; until then they wait.
     */
    fun initialize()

    /**
     * Drops the searches still waiting to run.
     */
    fun flush()

    fun searchCrossings(position: CountryQuery?, street: Cor3StreetSearchResult, query: String?): Flowable<List<Cor3CrossingSearchResult>>

    fun observeMainCategories(): Flowable<PoiCategory>

    fun observeCategories(category: PoiCategory?, visibility: SearchObject.SearchVisibility): Flowable<PoiCategory>

    fun getPoiCategory(id: String?): Single<PoiCategory>

    /**
     * Addresses and POIs whose names match the query, nearest to the position first.
     */
    fun searchAddresses(position: CountryQuery?, query: String?, maxResults: Int, maxPois: Int): Flowable<List<SearchResult>>

    /**
     * Addresses only.
     */
    fun searchAddresses(position: CountryQuery?, query: String?, maxResults: Int): Flowable<List<SearchResult>>

    fun searchPoiCategories(position: CountryQuery?, query: String?, maxResults: Int): Flowable<List<Cor3PoiSearchResult>>

    fun searchItinerary(position: CountryQuery?, ids: List<String>?, query: String?, maxResults: Int, searchRadius: Int, itineraryFullName: String, options: Set<SearchOption>?): Flowable<List<Cor3PoiSearchResult>>

    fun searchPoisFiltered(position: CountryQuery?, ids: List<String>?, query: String?, maxResults: Int, searchRadius: Int?, options: Set<SearchOption>?): Flowable<List<Cor3PoiSearchResult>>

    fun searchByFields(position: CountryQuery?, knownFields: Map<SearchObject.Field, String>): Flowable<SearchResult>

    fun reverseGeocode(coordinate: CountryQuery, areaOnly: Boolean, forceLocale: String?): Single<Cor3SearchResult>

    fun reverseGeocodeAddresses(coordinate: CountryQuery, resultTypes: List<ResultKind>, forceLocale: String? = null): Flowable<SearchResult>

    fun reverseGeocode(coordinate: CountryQuery, resultTypes: List<ResultKind>, wrap: Boolean): Single<SearchResult>

    fun searchByIdentifiers(identifiers: List<String>): Flowable<SearchResult>

    /**
     * Adds what the first search left out, such as a POI's details; empty when there is nothing.
     */
    fun refineResult(searchResult: SearchResult): Flowable<SearchResult>

    fun getSearchObject(searchResult: SearchResult): Single<out SearchResult>

    fun getAddressLabel(coordinate: CountryQuery): Single<String>
}
