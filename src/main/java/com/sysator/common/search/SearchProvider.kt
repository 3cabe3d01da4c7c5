package com.sysator.common.search

import com.sysator.common.search.model.Place
import com.sysator.common.search.model.SearchRequest
import com.sysator.common.services.search2.CountryQuery
import com.sysator.common.services.search2.FavouriteSource
import com.sysator.common.services.search2.SearchResult
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * An online place provider: it searches its places around a position, matches a result of
 * another source to one of its places, and loads the full details of its own places.
 */
abstract class SearchProvider {

    /**
     * Whether the provider may be used at all, as its configuration decides.
     */
    abstract val isEnabled: Boolean

    abstract fun getSource(): FavouriteSource

    /**
     * Whether the provider answers the quick search.
     */
    open fun isSearchEnabled(): Boolean = isEnabled

    /**
     * Whether the provider can match results of other sources to its places.
     */
    open fun supportsDetails(): Boolean = isEnabled

    open fun isOnline(): Boolean = true

    open fun isPaginated(): Boolean = false

    open fun supportsResultType(resultType: Place.PlaceType): Boolean = false

    abstract fun searchPlaces(request: SearchRequest, location: CountryQuery?): Flowable<SearchResult>

    /**
     * The provider's places that stand for the result, best match first.
     */
    abstract fun searchMatching(result: SearchResult, location: CountryQuery?): Flowable<SearchResult>

    /**
     * Searches with the URL template the request names.
     */
    open fun searchCustom(request: SearchRequest, location: CountryQuery?): Flowable<SearchResult> = Flowable.empty()

    open fun searchRecommendations(request: SearchRequest, location: CountryQuery?): Flowable<SearchResult> = Flowable.empty()

    /**
     * The full details of one of the provider's places; nothing for a result of another source.
     */
    open fun fetchDetailsWithReviews(searchResult: SearchResult): Flowable<SearchResult> = Flowable.empty()

    /**
     * The place again, as the provider describes it by its id.
     */
    abstract fun getDetails(searchResult: SearchResult): Single<out SearchResult>
}
