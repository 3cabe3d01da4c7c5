/*
 * Adapts a native search engine object (SearchObject) to the SearchService interface for address,
 * POI, crossing, category, by-id and reverse-geocoding lookups. Subscriptions to the engine's
 * streams wait through awaitInit for the first item on initSubject, which initialize hands to
 * onProcessorStarted. Most searches then go through runSearch, which sets result types, position
 * and locale before the engine call and, by default, routes the whole chain through the shared
 * logger queue that flush clears. Raw SearchEvents become SearchProgress items in ProgressMapper
 * and are folded by a scan reducer into a list that is re-emitted after every event. POI
 * categories are kept in a bounded, synchronized cache shared by getPoiCategory and resolvePoi.
 */
package com.sysator.common.services.search

import android.util.Log
import com.sysator.common.services.cor3.search.data_model.Cor3CitySearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3CitySearchResultFactory
import com.sysator.common.services.cor3.search.data_model.Cor3CoordinateSearchResultFactory
import com.sysator.common.services.cor3.search.data_model.Cor3CountrySearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3CountrySearchResultFactory
import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResultFactory
import com.sysator.common.services.cor3.search.data_model.Cor3HouseNumberSearchResultFactory
import com.sysator.common.services.cor3.search.data_model.Cor3PoiAmenityFactory
import com.sysator.common.services.poi.model.categories.PoiCategory as Cor3PoiCategory
import com.sysator.common.services.cor3.search.data_model.Cor3PoiCategoryFactory
import com.sysator.common.services.cor3.search.data_model.Cor3PoiSearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3PoiSearchResultFactory
import com.sysator.common.services.cor3.search.data_model.Cor3PostalCodeSearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3PostalCodeSearchResultFactory
import com.sysator.common.services.cor3.search.data_model.Cor3SearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3StateSearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3StateSearchResultFactory
import com.sysator.common.services.cor3.search.data_model.Cor3StreetSearchResult
import com.sysator.common.services.cor3.search.data_model.Cor3StreetSearchResultFactory
import com.sysator.common.services.search2.SearchResult as AbstractSearchResult
import com.sysator.common.services.search2.CountryQuery as Coordinate
import com.sysator.common.services.search2.FavouriteSource as SearchProvider
import com.sysator.common.services.search2.PlaceType as SearchResultKind
import com.sysator.common.services.data_model.SearchResultWrappers
import com.sysator.common.services.index.IndexService as IndexManager
import com.sysator.common.services.locale.LicenseStateProvider
import com.sysator.common.services.mapobjects.MapObjectManager
import com.sysator.cor3.api.search.SearchEvent
import com.sysator.cor3.api.search.SearchObject
import com.sysator.cor3.api.search.SearchOption
import com.sysator.cor3.api.search.SearchParams
import com.sysator.cor3.api.search.results.AreaSearchResult
import com.sysator.cor3.api.search.results.AreaSearchType
import com.sysator.cor3.api.search.results.CoordinateSearchResult
import com.sysator.cor3.api.search.results.CoordinateSearchType
import com.sysator.cor3.api.search.results.CountrySearchResult
import com.sysator.cor3.api.search.results.CountrySearchType
import com.sysator.cor3.api.search.results.CrossingSearchResult
import com.sysator.cor3.api.search.results.CrossingSearchType
import com.sysator.cor3.api.search.results.HouseNumberSearchResult
import com.sysator.cor3.api.search.results.HouseNumberSearchType
import com.sysator.cor3.api.search.results.IndexObjectSearchResult
import com.sysator.cor3.api.search.results.MapObjectSearchResult
import com.sysator.cor3.api.search.results.PoiAmenitySearchResult
import com.sysator.cor3.api.search.results.PoiCategorySearchResult
import com.sysator.cor3.api.search.results.PoiDetails
import com.sysator.cor3.api.search.results.PoiSearchResult
import com.sysator.cor3.api.search.results.PoiSearchType
import com.sysator.cor3.api.search.results.PostalCodeSearchResult
import com.sysator.cor3.api.search.results.PostalCodeSearchType
import com.sysator.cor3.api.search.results.ResultKind
import com.sysator.cor3.api.search.results.SearchResult
import com.sysator.cor3.api.search.results.SearchType
import com.sysator.cor3.api.search.results.SettlementSearchResult
import com.sysator.cor3.api.search.results.SettlementSearchType
import com.sysator.cor3.api.search.results.StateSearchResult
import com.sysator.cor3.api.search.results.StateSearchType
import com.sysator.cor3.api.search.results.StreetSearchResult
import com.sysator.cor3.api.search.results.StreetSearchType
import com.sysator.utils.rx.ignoreErrors
import com.sysator.utils.rx.onProcessorStarted
import com.sysator.utils.rx.queue.RxQueue
import com.sysator.utils.rx.toItems
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.toFlowable
import io.reactivex.subjects.BehaviorSubject

class MapSearchService(
        private val searchObject: SearchObject,
        private val mapObjectManager: MapObjectManager,
        private val indexManager: IndexManager,
        private val localeService: LicenseStateProvider,
        private val extendedAddressFormat: Boolean) : SearchService {

    /**
     * Category cache keyed by category id (null is a valid key). LinkedHashMap keeps insertion
     * order, which putCategory relies on to find the oldest entry; the constructor argument is
     * only an initial capacity, and the bound of CACHE_SIZE is enforced by putCategory. All access
     * is inside synchronized(cache) because getPoiCategory may run on whatever thread subscribes.
     */
    private val cache = LinkedHashMap<String?, Cor3PoiCategory>(CACHE_SIZE)

    /**
     * Default type set used by both address searches, reverse geocoding, by-id lookups and
     * pickIdAround; it is passed both to setResultTypes in the prepare step and to the search call
     * itself, so the two stay in step.
     */
    private val defaultResultTypes: List<SearchType> = listOf(CountrySearchType.create(),
            StreetSearchType.create(),
            AreaSearchType.create(),
            SettlementSearchType.create(),
            StateSearchType.create(),
            PostalCodeSearchType.create(),
            CoordinateSearchType.create(),
            HouseNumberSearchType.create(),
            PoiSearchType.create())

    companion object {
        private val TAG = MapSearchService::class.java.simpleName
        // Upper bound on cached categories; reaching it makes putCategory evict one entry before
        // inserting.
        private const val CACHE_SIZE = 100
    }

    /**
     * Queue named after TAG that runSearch routes searches through when no other queue is given;
     * searchByFields, reverseGeocodeAddresses and pickIdAround pass null and bypass it.
     */
    private val logger = RxQueue(TAG)

    /**
     * A BehaviorSubject replays its latest item to late subscribers, so searches subscribed after
     * initialization pass awaitInit without waiting.
     */
    private val initSubject = BehaviorSubject.create<Unit>()

    /**
     * Fixed provider tag for every result set this service produces.
     */
    override val provider: SearchProvider = SearchProvider.COR3

    override fun initialize() {
        // Until initSubject emits, every chain built on awaitInit stays pending instead of
        // reaching the engine.
        initSubject.onProcessorStarted()
    }

    /**
     * Completes on the first item of initSubject and ignores its value; if the subject completed
     * without an item, firstOrError would fail the chain with NoSuchElementException.
     */
    private fun awaitInit(): Completable = initSubject.firstOrError().toCompletable()

    override fun flush() {
        // Clears the shared queue, which affects every search that runSearch enqueued on it.
        logger.clear()
    }

    // Prepares the engine (result types, position, locale) once initialized; with a queue the search runs through it
    private fun runSearch(position: Coordinate?, prepare: Completable?, results: Flowable<SearchEvent>, queue: RxQueue? = logger, forceLocale: String? = null): Flowable<SearchEvent> {
        // A null prepare step is treated as nothing to do, so the merge below always has three
        // Completables.
        val prepareOrComplete = prepare ?: Completable.complete()
        // Without a position the engine keeps whatever position it last had; no reset is issued.
        val positionUpdate = position?.let { setPosition(it) } ?: Completable.complete()
        // The locale code is read from forceLocale or localeService right here, when runSearch is
        // called, not when the returned Flowable is subscribed.
        val localeUpdate = setLocale(forceLocale)

        // Result types, position and locale are merged, so they run concurrently in no fixed order
        // after init; an error in any of them fails the whole search before results are
        // subscribed.
        val start = awaitInit().andThen(Completable.mergeArray(prepareOrComplete, positionUpdate, localeUpdate))
        // With a queue, the setup is shifted onto the queue's thread via onQueueThread, and
        // ignoreElements turns it back into a Completable; in both cases andThen subscribes to the
        // engine's result stream only after setup completes.
        val full = (queue?.let { start.toFlowable<Any>().compose(it.onQueueThread()).ignoreElements() } ?: start).andThen(results)

        // The queue receives the engine's cancel Completable alongside the chain; with a null
        // queue the chain is returned as is and nothing is enqueued.
        return queue?.let { it.enqueue(full, searchObject.cancel()) } ?: full
    }

    override fun searchCrossings(position: Coordinate?, street: Cor3StreetSearchResult, query: String?): Flowable<List<Cor3CrossingSearchResult>> {
        // Crossings are capped at 40 per search regardless of caller input.
        val limit = mapOf(listOf(ResultKind.CROSSING) to 40)
        val filterParam = listOf(CrossingSearchType.create())

        val prepare = searchObject.setResultTypes(filterParam)
        // The street's id goes in as the id list of SearchParams, restricting the crossing search
        // to that street.
        val results = searchObject.searchCrossing(query, SearchParams(null, limit, listOf(street.id)), filterParam)

        // scan emits the empty seed first and then one new list per progress event, so subscribers
        // see the list grow, shrink or update as the engine reports; the identity transform leaves
        // each crossing unchanged.
        return runSearch(position, prepare, results)
                .concatMap(ProgressMapper())
                .scan(emptyList<Cor3CrossingSearchResult>(), CrossingReducer({ it }))
    }

    /**
     * Skips runSearch, so no result types, position or locale are set and the queue is not used;
     * cast throws ClassCastException for any converted result that is not a category.
     */
    override fun observeMainCategories(): Flowable<Cor3PoiCategory> =
            toSearchResults(awaitInit().andThen(searchObject.getCategories(SearchObject.CategoryRequest.MAIN_CATEGORIES_IN_MAPS, SearchObject.SearchVisibility.VISIBLE, null)))
                    .cast(Cor3PoiCategory::class.java)

    override fun observeCategories(category: Cor3PoiCategory?, visibility: SearchObject.SearchVisibility): Flowable<Cor3PoiCategory> {
        // A null parent asks for the main categories with the given visibility; otherwise the
        // children of that category's id are requested.
        val categories = toSearchResults(category?.let { searchObject.getCategories(SearchObject.CategoryRequest.CHILDREN_IN_MAPS, visibility, it.id) }
                ?: searchObject.getCategories(SearchObject.CategoryRequest.MAIN_CATEGORIES_IN_MAPS, visibility, null)).cast(Cor3PoiCategory::class.java)
        return awaitInit().andThen(categories)
    }


    /**
     * defer makes the cache lookup happen at subscription time, so a category cached after this
     * Single was built is still found. On a miss the final reduced list is taken with takeLast(1)
     * after the seed and every step, flattened, and each item is cached under the requested id;
     * singleOrError then fails with NoSuchElementException for zero categories and with
     * IllegalArgumentException for more than one.
     */
    override fun getPoiCategory(id: String?): Single<Cor3PoiCategory> {
        return Flowable.defer<Cor3PoiCategory> {
            val value = synchronized(cache) {
                cache[id]
            }
            if (null != value) {
                Flowable.just(value)
            } else {
                awaitInit().andThen(searchObject.getCategories(SearchObject.CategoryRequest.CATEGORY, SearchObject.SearchVisibility.VISIBLE, id))
                        .concatMap(ProgressMapper())
                        .scan(emptyList<Cor3PoiCategory>(), CategoryReducer(null))
                        .takeLast(1)
                        .flatMap(CategoryFlattener)
                        .doOnNext { category -> putCategory(id, category) }
            }

        }.singleOrError()
    }

    // Evicts the oldest entry once the cache is full
    private fun putCategory(id: String?, category: Cor3PoiCategory) {
        // Removes the first key in iteration order, which for this insertion-ordered map is the
        // earliest inserted id. Example: after 100 distinct ids are stored, adding a 101st removes
        // the first one stored and the size stays at 100. Re-putting an existing id does not move
        // it in the order.
        synchronized(cache) {
            if (cache.size == CACHE_SIZE) {
                cache.remove(cache.keys.iterator().next())
            }
            cache.put(id, category)
        }
    }

    override fun searchAddresses(position: Coordinate?, query: String?, maxResults: Int, maxPois: Int): Flowable<List<AbstractSearchResult>> {
        // Two limit groups: the eight address kinds share maxResults and POIs get maxPois.
        // Example: maxResults 10 and maxPois 5 ask for up to 10 address results and up to 5 POIs
        // in one search.
        val limit = mapOf(listOf(ResultKind.COUNTRY,
                ResultKind.STREET,
                ResultKind.AREA,
                ResultKind.SETTLEMENT,
                ResultKind.STATE,
                ResultKind.POSTAL_CODE,
                ResultKind.COORDINATE,
                ResultKind.HOUSE_NUMBER) to maxResults,
                listOf(ResultKind.POI) to maxPois)
        // Each emission is the full current list, starting with an empty one.
        return runSearch(position, searchObject.setResultTypes(defaultResultTypes), searchObject.search(query, SearchParams(null, limit), defaultResultTypes))
                .concatMap(ProgressMapper())
                .scan(emptyList<AbstractSearchResult>(), ResultMerger(null))
    }

    override fun searchAddresses(position: Coordinate?, query: String?, maxResults: Int): Flowable<List<AbstractSearchResult>> {
        // Unlike the overload above, the limit map has no POI entry, though defaultResultTypes
        // still includes the POI type.
        val limit = mapOf(listOf(ResultKind.COUNTRY,
                ResultKind.STREET,
                ResultKind.AREA,
                ResultKind.SETTLEMENT,
                ResultKind.STATE,
                ResultKind.POSTAL_CODE,
                ResultKind.COORDINATE,
                ResultKind.HOUSE_NUMBER) to maxResults)
        return runSearch(position, searchObject.setResultTypes(defaultResultTypes), searchObject.search(query, SearchParams(null, limit), defaultResultTypes))
                .concatMap(ProgressMapper())
                .scan(emptyList<AbstractSearchResult>(), ResultCollector(null))
    }

    override fun searchPoiCategories(position: Coordinate?, query: String?, maxResults: Int): Flowable<List<Cor3PoiSearchResult>> {
        // Only the POI type is set and searched, capped at maxResults.
        val limit = mapOf(listOf(ResultKind.POI) to maxResults)
        val filterParam = listOf(PoiSearchType.create())
        return runSearch(position, searchObject.setResultTypes(filterParam), searchObject.search(query, SearchParams(null, limit), filterParam))
                .concatMap(ProgressMapper())
                .scan(emptyList<Cor3PoiSearchResult>(), PoiReducer(null))
    }

    override fun searchItinerary(position: Coordinate?, ids: List<String>?, query: String?, maxResults: Int, searchRadius: Int, itineraryFullName: String, options: Set<SearchOption>?): Flowable<List<Cor3PoiSearchResult>> {
        val limit = mapOf(listOf(ResultKind.POI) to maxResults)
        val filterParam = listOf(PoiSearchType.create())
        // The radius, id list and options go into SearchParams; the itinerary name and filter
        // types go to the along-itinerary call.
        return runSearch(position, searchObject.setResultTypes(filterParam), searchObject.searchAlongItinerary(query, SearchParams(searchRadius, limit, ids, options), itineraryFullName, true, filterParam))
                .concatMap(ProgressMapper())
                .scan(emptyList<Cor3PoiSearchResult>(), PoiListReducer(null))
    }

    override fun searchPoisFiltered(position: Coordinate?, ids: List<String>?, query: String?, maxResults: Int, searchRadius: Int?, options: Set<SearchOption>?): Flowable<List<Cor3PoiSearchResult>> {
        val limit = mapOf(listOf(ResultKind.POI) to maxResults)
        val filterParam = listOf(PoiSearchType.create())
        // Same as the POI search above but through searchFiltered, with a nullable radius passed
        // through as given.
        return runSearch(position, searchObject.setResultTypes(filterParam), searchObject.searchFiltered(query, SearchParams(searchRadius, limit, ids, options), filterParam))
                .concatMap(ProgressMapper())
                .scan(emptyList<Cor3PoiSearchResult>(), PoiCollector(null))
    }

    private fun setPosition(position: Coordinate): Completable {
        // Waits for init on its own, so it is also usable outside runSearch; converts the position
        // with toCor3 before handing it to the engine.
        return awaitInit().andThen(searchObject.setPosition(position.toCor3()))
    }

    override fun searchByFields(position: Coordinate?, knownFields: Map<SearchObject.Field, String>): Flowable<AbstractSearchResult> {
        // Seven kinds are passed as the filter: coordinates, crossings and POIs are left out.
        val filterParam = listOf(ResultKind.COUNTRY,
                ResultKind.STREET,
                ResultKind.AREA,
                ResultKind.SETTLEMENT,
                ResultKind.STATE,
                ResultKind.HOUSE_NUMBER,
                ResultKind.POSTAL_CODE)
        // Null queue: this search bypasses the shared queue and its cancel hook. lastOrError
        // always has at least the empty seed list from scan, so it fails only if the search itself
        // errors; the final list is passed to toItems to give the per-result Flowable this method
        // returns.
        return runSearch(position, searchObject.setResultTypes(defaultResultTypes), searchObject.searchByFields(knownFields, filterParam, defaultResultTypes), null)
                .concatMap(ProgressMapper())
                .scan(emptyList<AbstractSearchResult>(), ResultReducer(null))
                .lastOrError()
                .toItems()
    }

    override fun reverseGeocode(coordinate: Coordinate, areaOnly: Boolean, forceLocale: String?): Single<Cor3SearchResult> {
        // All results are collected before selectAddress picks one; a null pick becomes a
        // RuntimeException inside map, so the Single fails rather than emitting nothing.
        return reverseGeocoding(coordinate, forceLocale).toList().map { results ->
            selectAddress(results, areaOnly)
                    ?: throw RuntimeException("Unable to perform reverse geocoding")
        }
    }

    private fun reverseGeocoding(coordinate: Coordinate, forceLocale: String?): Flowable<AbstractSearchResult> {
        // Fixed seven-kind request; coordinate, crossing and POI kinds are not asked for.
        return reverseGeocodeAddresses(coordinate, listOf(ResultKind.COUNTRY,
                ResultKind.STREET,
                ResultKind.AREA,
                ResultKind.SETTLEMENT,
                ResultKind.STATE,
                ResultKind.HOUSE_NUMBER,
                ResultKind.POSTAL_CODE),
                forceLocale)
    }

    override fun reverseGeocodeAddresses(coordinate: Coordinate, resultTypes: List<ResultKind>, forceLocale: String?): Flowable<AbstractSearchResult> {
        // The engine's result types are reset to the full default set even though resultTypes
        // narrows what is requested.
        val prepare = searchObject.setResultTypes(defaultResultTypes)
        val results = searchObject.reverseGeocode(coordinate.toCor3(), resultTypes, defaultResultTypes)
        // No position and no queue; only the locale may be forced for this lookup.
        return runSearch(null, prepare, results, null, forceLocale)
                .concatMap(ProgressMapper())
                .scan(emptyList<AbstractSearchResult>(), ResultAccumulator(null))
                .lastOrError()
                .toItems()
    }

    override fun reverseGeocode(coordinate: Coordinate, resultTypes: List<ResultKind>, wrap: Boolean): Single<AbstractSearchResult> {
        // Results are sorted so kinds earlier in resultTypes come first; the sort is stable, so
        // ties keep emission order. An empty result list gives an empty Flowable and firstOrError
        // fails with NoSuchElementException.
        return reverseGeocodeAddresses(coordinate, resultTypes)
                .toSortedList(RankComparator(resultTypes))
                .flatMapPublisher(FirstResultMapper)
                .firstOrError()
                .map(ResultWrapper(wrap, coordinate))
    }

    /**
     * Keeps the last result seen of each kind, links the chosen result to its country (and state
     * where present) via setParent, and returns by priority: city, then postal code, then street,
     * then state, then country. With no country in the list it returns null. Example: country,
     * state and settlement give the settlement with parent state, whose parent is the country;
     * with areaOnly and only a country and a postal code, the country is returned.
     */
    private fun selectAddress(list: List<AbstractSearchResult>, areaOnly: Boolean): Cor3SearchResult? {
        var country: Cor3SearchResult? = null
        var city: Cor3CitySearchResult? = null
        var state: Cor3StateSearchResult? = null
        var zipCode: Cor3PostalCodeSearchResult? = null
        var street: Cor3StreetSearchResult? = null
        for (searchResult in list) {
            if (searchResult is Cor3SearchResult) {
                when {
                    searchResult.type == Cor3SearchResult.Type.COUNTRY -> country = searchResult
                    // The casts assume each type value matches its result class; a mismatch throws
                    // ClassCastException.
                    searchResult.type == Cor3SearchResult.Type.STATE -> state = searchResult as Cor3StateSearchResult
                    // Areas and settlements both count as the city; a later one replaces an
                    // earlier one.
                    searchResult.type == Cor3SearchResult.Type.AREA || searchResult.type == Cor3SearchResult.Type.SETTLEMENT -> city = searchResult as Cor3CitySearchResult
                    searchResult.type == Cor3SearchResult.Type.ZIP_CODE -> zipCode = searchResult as Cor3PostalCodeSearchResult
                    searchResult.type == Cor3SearchResult.Type.ROAD -> street = searchResult as Cor3StreetSearchResult
                }
            }
        }
        if (null != country) {
            if (null != state) {
                // Mutates the state result in place before it may become the parent of the city.
                state.setParent(country)
            }
            return when {
                null != city -> {
                    when {
                        null != state -> city.setParent(state)
                        else -> city.setParent(country)
                    }
                    city
                }
                // Postal codes and streets are considered only when areaOnly is false, and only if
                // no city was found.
                !areaOnly && zipCode != null -> {
                    zipCode.setParent(country)
                    zipCode
                }
                !areaOnly && street != null -> {
                    street.setParent(city)
                    street
                }
                null != state -> state
                else -> country
            }
        }
        return null
    }

    private fun setLocale(forceLocale: String? = null): Completable {
        // A non-null forceLocale overrides the provider's locale code for this call.
        return searchObject.setLocale(forceLocale ?: localeService.getLocaleCode())
    }

    override fun searchByIdentifiers(identifiers: List<String>): Flowable<AbstractSearchResult> {
        // Maps each identifier to its position in the request; for a duplicated identifier the
        // later position wins.
        val rankMap = HashMap<String, Int>()
        for (i in identifiers.indices) {
            rankMap.put(identifiers[i], i)
        }
        // All results are collected and reordered to match the order of the requested identifiers
        // before being emitted one by one.
        return searchWithTypes(identifiers)
                .toSortedList(sortComparator(rankMap))
                .toItems()
    }

    private fun searchWithTypes(identifiers: List<String>, resultTypes: List<SearchType> = defaultResultTypes, forceLocale: String? = null): Flowable<AbstractSearchResult> {
        // Goes through the shared queue explicitly and emits converted results as they arrive
        // rather than as lists.
        return toSearchResults(runSearch(null,
                searchObject.setResultTypes(resultTypes),
                searchObject.getByIds(identifiers, resultTypes),
                logger,
                forceLocale))
    }

    private fun toSearchResults(results: Flowable<SearchEvent>): Flowable<AbstractSearchResult> {
        // mergeResults from the engine turns the event stream into single results; concatMap keeps
        // their order even when a conversion resolves asynchronously.
        return results.compose(searchObject.mergeResults())
                .concatMap { convertResult(it) }
    }

    private fun convertResult(result: SearchResult): Flowable<AbstractSearchResult> {
        // A failed conversion is logged under TAG and then handed to ignoreErrors, so one bad
        // result need not end the stream.
        return convertSearchResult(result)
                .doOnError { throwable -> Log.e(TAG, "" + throwable) }
                .ignoreErrors()
    }

    private fun convertSearchResult(result: SearchResult): Flowable<AbstractSearchResult> {
        // Area and settlement results both map to the city factory; categories, amenities and
        // states are built without extendedAddressFormat. Map-object and index results are
        // resolved through their managers, and any other type becomes an error that convertResult
        // logs.
        return when (result) {
            is AreaSearchResult -> Flowable.just<AbstractSearchResult>(Cor3CitySearchResultFactory.create(result, extendedAddressFormat))
            is SettlementSearchResult -> Flowable.just<AbstractSearchResult>(Cor3CitySearchResultFactory.create(result, extendedAddressFormat))
            is CoordinateSearchResult -> Flowable.just<AbstractSearchResult>(Cor3CoordinateSearchResultFactory.create(result, extendedAddressFormat))
            is CountrySearchResult -> Flowable.just<AbstractSearchResult>(Cor3CountrySearchResultFactory.create(result, extendedAddressFormat))
            is CrossingSearchResult -> Flowable.just<AbstractSearchResult>(Cor3CrossingSearchResultFactory.create(result, extendedAddressFormat))
            is HouseNumberSearchResult -> Flowable.just<AbstractSearchResult>(Cor3HouseNumberSearchResultFactory.create(result, extendedAddressFormat))
            is PoiSearchResult -> Flowable.just<AbstractSearchResult>(Cor3PoiSearchResultFactory.create(result, extendedAddressFormat))
            is PoiCategorySearchResult -> Flowable.just<AbstractSearchResult>(Cor3PoiCategoryFactory.create(result))
            is PoiAmenitySearchResult -> Flowable.just<AbstractSearchResult>(Cor3PoiAmenityFactory.create(result))
            is PostalCodeSearchResult -> Flowable.just<AbstractSearchResult>(Cor3PostalCodeSearchResultFactory.create(result, extendedAddressFormat))
            is StateSearchResult -> Flowable.just<AbstractSearchResult>(Cor3StateSearchResultFactory.create(result))
            is StreetSearchResult -> Flowable.just<AbstractSearchResult>(Cor3StreetSearchResultFactory.create(result, extendedAddressFormat))
            is MapObjectSearchResult -> fromMapObject(result)
            is IndexObjectSearchResult -> fromIndex(result)
            else -> Flowable.error(Exception("Unknown SearchResult $result"))
        }
    }

    private fun fromMapObject(mapObject: MapObjectSearchResult): Flowable<AbstractSearchResult> {
        // Looks the result up by id in the map object manager rather than building it from the
        // engine data.
        return mapObjectManager.getSearchResult(mapObject.id).toFlowable()
    }

    private fun fromIndex(indexObject: IndexObjectSearchResult): Flowable<AbstractSearchResult> {
        // Resolves the result by id through the index service.
        return indexManager.resolveItem(indexObject.id).toFlowable()
    }

    override fun refineResult(searchResult: AbstractSearchResult): Flowable<AbstractSearchResult> {
        // Only POIs can be refined; any other result gives an empty Flowable.
        return when (searchResult) {
            is Cor3PoiSearchResult -> resolvePoi(searchResult).cast(AbstractSearchResult::class.java)
            else -> Flowable.empty()
        }
    }

    private fun resolvePoi(poi: Cor3PoiSearchResult): Flowable<Cor3PoiSearchResult> {
        return when {
            // A POI that already has details yields nothing, so callers see no refinement rather
            // than a copy.
            poi.hasDetails() -> Flowable.empty()
            else -> awaitInit().andThen(setLocale())
                    .andThen(Singles.zip(getPoiCategory(poi.categoryId), searchObject.getPoiDetails(poi.id))
                            .map(PoiCombiner(poi))
                            .toFlowable()
                            .ignoreErrors())
        }
    }

    private fun pickIdAround(coordinate: Coordinate, maxResult: Int, kind: SearchResultKind, name: String?, description: String?): Flowable<AbstractSearchResult> {
        // Translates the caller's place kind into engine kinds; a city expands to both AREA and
        // SETTLEMENT.
        val list = ArrayList<ResultKind>()
        when (kind) {
            SearchResultKind.HOUSE_NUMBER -> list.add(ResultKind.HOUSE_NUMBER)
            SearchResultKind.STREET -> list.add(ResultKind.STREET)
            SearchResultKind.CROSSING -> list.add(ResultKind.CROSSING)
            SearchResultKind.CITY -> {
                list.add(ResultKind.AREA)
                list.add(ResultKind.SETTLEMENT)
            }
            SearchResultKind.POI -> list.add(ResultKind.POI)
            SearchResultKind.COUNTRY -> list.add(ResultKind.COUNTRY)
            SearchResultKind.POSTAL_CODE -> list.add(ResultKind.POSTAL_CODE)
            SearchResultKind.STATE -> list.add(ResultKind.STATE)
            else -> { /* do nothing */
            }
        }

        return when {
            // Kinds with no mapping give an empty Flowable, which makes getSearchObject fail with
            // NoSuchElementException.
            list.isEmpty() -> Flowable.empty()
            else -> {
                val prepare = searchObject.setResultTypes(defaultResultTypes)
                // Note the argument order: description comes before name in the engine call.
                val results = searchObject.pickAround(coordinate.toCor3(), maxResult, description, name, list, defaultResultTypes)
                // Bypasses the shared queue; the final list is handed to toItems like
                // searchByFields.
                runSearch(null, prepare, results, null)
                        .concatMap(ProgressMapper())
                        .scan(emptyList<AbstractSearchResult>(), ResultListReducer(null))
                        .lastOrError()
                        .toItems()
            }

        }
    }

    override fun getSearchObject(searchResult: AbstractSearchResult): Single<out AbstractSearchResult> {
        val coordinate = searchResult.coordinate
        val kind = searchResult.type
        // Looks up to 25 results of the same kind around the result's coordinate and keeps the
        // first, matched by the result's name and description.
        return pickIdAround(coordinate, 25, kind, searchResult.name, searchResult.description).firstOrError()
    }

    override fun getAddressLabel(coordinate: Coordinate): Single<String> {
        // Asks only for the country at the coordinate and emits the id of the first country
        // result.
        return reverseGeocodeAddresses(coordinate, listOf(ResultKind.COUNTRY))
                .ofType(Cor3CountrySearchResult::class.java)
                .map(IdMapper)
                .firstOrError()
    }

    private fun sortComparator(rankMap: Map<String, Int>): Comparator<AbstractSearchResult> {
        // Orders results by their position in the requested identifier list.
        return IdOrderComparator(rankMap)
    }

    /**
     * Engine events reduced to three cases sharing an identifier that the reducers match against
     * result ids.
     */
    sealed class SearchProgress(val identifier: String) {
        class UpdatedProgress(identifier: String, val value: Long) : SearchProgress(identifier)
        /**
         * The identifier is taken from the converted result, so it is the result's own id.
         */
        class ResultProgress(val searchResult: AbstractSearchResult) : SearchProgress(searchResult.id)
        class RemovedProgress(identifier: String) : SearchProgress(identifier)
    }

    /**
     * Inner class so it can use convertResult; a Results event whose conversion fails yields no
     * item and so never reaches the reducer.
     */
    internal inner class ProgressMapper : Function<SearchEvent, Flowable<SearchProgress>> {
        override fun apply(progress: SearchEvent): Flowable<SearchProgress> {
            return when (progress) {
                is SearchEvent.Results -> convertResult(progress.result).map<SearchProgress> { SearchProgress.ResultProgress(it) }
                is SearchEvent.Updated -> Flowable.just<SearchProgress>(SearchProgress.UpdatedProgress(progress.id, progress.value))
                is SearchEvent.Removed -> Flowable.just<SearchProgress>(SearchProgress.RemovedProgress(progress.id))
            }
        }
    }

    /**
     * Extracts the id of a country result.
     */
    internal object IdMapper : Function<Cor3CountrySearchResult, String> {
        override fun apply(it: Cor3CountrySearchResult): String {
            return it.id
        }
    }

    /**
     * Re-emits each category of the final reduced list.
     */
    internal object CategoryFlattener : Function<List<Cor3PoiCategory>, Flowable<Cor3PoiCategory>> {
        override fun apply(it: List<Cor3PoiCategory>): Flowable<Cor3PoiCategory> {
            return it.toFlowable()
        }
    }

    /**
     * Emits the first result of a sorted list, or nothing for an empty list.
     */
    internal object FirstResultMapper : Function<List<AbstractSearchResult>, Flowable<AbstractSearchResult>> {
        override fun apply(searchResults: List<AbstractSearchResult>): Flowable<AbstractSearchResult> {
            return if (searchResults.isEmpty()) Flowable.empty() else Flowable.just(searchResults[0])
        }
    }

    /**
     * With wrap set, the result is wrapped together with the coordinate that was queried.
     */
    internal class ResultWrapper(private val wrap: Boolean, private val coordinate: Coordinate) : Function<AbstractSearchResult, AbstractSearchResult> {
        override fun apply(searchResult: AbstractSearchResult): AbstractSearchResult {
            return when {
                wrap -> SearchResultWrappers.WithCoordinate(searchResult, coordinate)
                else -> searchResult
            }
        }
    }

    internal class IdOrderComparator(private val rankMap: Map<String, Int>) : Comparator<AbstractSearchResult> {

        override fun compare(lhs: AbstractSearchResult, rhs: AbstractSearchResult): Int {
            // Street results are ranked by originalId, others by id, since that is the id the
            // caller asked for.
            val idA = if (lhs is Cor3StreetSearchResult) lhs.originalId else lhs.id
            val rankA = rankMap[idA]
            val idB = if (rhs is Cor3StreetSearchResult) rhs.originalId else rhs.id
            val rankB = rankMap[idB]
            // Ranked results sort by rank, ranked come before unranked, and two unranked ones
            // compare equal. Example: request [b, a] gives b rank 0 and a rank 1, so b sorts first
            // and any unrequested id goes after both.
            return if (rankA != null && rankB != null) Integer.valueOf(rankA).compareTo(rankB) else if (rankA != null) -1 else if (rankB != null) 1 else 0
        }
    }

    /**
     * Orders results by where their kind first appears in the given kind list.
     */
    internal class RankComparator(private val list: List<ResultKind>) : Comparator<AbstractSearchResult> {


        override fun compare(searchResult: AbstractSearchResult, searchResult2: AbstractSearchResult): Int {
            val rankA = indexOfFirstType(list, searchResult)
            val rankB = indexOfFirstType(list, searchResult2)
            // Lower index sorts first; two results with no matching kind are equal.
            return if ((rankA < rankB)) -1 else if ((rankA == rankB)) 0 else 1

        }

        // Position of the first result kind whose prefix matches the first character of the id
        private fun indexOfFirstType(list: List<ResultKind>, searchResult: AbstractSearchResult): Int {
            // Kinds with no matching prefix get Integer.MAX_VALUE, which places those results
            // after every matched one.
            val id = searchResult.id[0]
            return list.indices.firstOrNull({
                list[it].prefix == id
            }) ?: Integer.MAX_VALUE
        }

    }

    /**
     * Folds progress into a category list: Removed drops every entry with that id, Updated changes
     * matching entries in place, Result appends. Each step returns a new list, but updated objects
     * are shared with lists already emitted.
     */
    internal class CategoryReducer(private val transform: ((currentValue: Cor3PoiCategory) -> Cor3PoiCategory)?) : BiFunction<List<Cor3PoiCategory>, SearchProgress, List<Cor3PoiCategory>> {

        override fun apply(accumulator: List<Cor3PoiCategory>, progress: SearchProgress): List<Cor3PoiCategory> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    // also returns the same element, so map copies only the list, not the
                    // categories.
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    // Throws ClassCastException if a non-category result reaches this reducer.
                    progress.searchResult as Cor3PoiCategory
                else transform.invoke(progress.searchResult as Cor3PoiCategory)
            }
        }

    }

    /**
     * Same fold as CategoryReducer without a cast, used by searchByFields; a second result with an
     * existing id is appended again, and a removal drops both.
     */
    internal class ResultReducer(private val transform: ((currentValue: AbstractSearchResult) -> AbstractSearchResult)?) : BiFunction<List<AbstractSearchResult>, SearchProgress, List<AbstractSearchResult>> {

        override fun apply(accumulator: List<AbstractSearchResult>, progress: SearchProgress): List<AbstractSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    // Only results that are Cor3SearchResult receive the new value; others are
                    // kept unchanged.
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    progress.searchResult
                else transform.invoke(progress.searchResult)
            }
        }

    }

    /**
     * Same fold, used by pickIdAround, whose caller keeps only the final list.
     */
    internal class ResultListReducer(private val transform: ((currentValue: AbstractSearchResult) -> AbstractSearchResult)?) : BiFunction<List<AbstractSearchResult>, SearchProgress, List<AbstractSearchResult>> {

        override fun apply(accumulator: List<AbstractSearchResult>, progress: SearchProgress): List<AbstractSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    // Elements are returned unchanged; the update mutates them in place.
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    progress.searchResult
                else transform.invoke(progress.searchResult)
            }
        }

    }

    /**
     * Same fold, used by reverseGeocodeAddresses; only its last list is kept there.
     */
    internal class ResultAccumulator(private val transform: ((AbstractSearchResult) -> AbstractSearchResult)?) : BiFunction<List<AbstractSearchResult>, SearchProgress, List<AbstractSearchResult>> {

        override fun apply(accumulator: List<AbstractSearchResult>, progress: SearchProgress): List<AbstractSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    // Updates mutate the matching result in place and keep its position.
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    progress.searchResult
                else transform.invoke(progress.searchResult)
            }
        }

    }

    /**
     * Same fold, used by the address search that also caps POIs.
     */
    internal class ResultMerger(private val transform: ((AbstractSearchResult) -> AbstractSearchResult)?) : BiFunction<List<AbstractSearchResult>, SearchProgress, List<AbstractSearchResult>> {

        override fun apply(accumulator: List<AbstractSearchResult>, progress: SearchProgress): List<AbstractSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    // Non-matching entries pass through untouched.
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    progress.searchResult
                else transform.invoke(progress.searchResult)
            }
        }

    }

    /**
     * Same fold, used by the address search without a POI limit.
     */
    internal class ResultCollector(private val transform: ((AbstractSearchResult) -> AbstractSearchResult)?) : BiFunction<List<AbstractSearchResult>, SearchProgress, List<AbstractSearchResult>> {

        override fun apply(accumulator: List<AbstractSearchResult>, progress: SearchProgress): List<AbstractSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    // The identifier is compared with each result's id; every match is updated.
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    progress.searchResult
                else transform.invoke(progress.searchResult)
            }
        }

    }

    /**
     * Same fold for crossings, used by searchCrossings with an identity transform.
     */
    internal class CrossingReducer(private val transform: ((currentValue: Cor3CrossingSearchResult) -> Cor3CrossingSearchResult)?) : BiFunction<List<Cor3CrossingSearchResult>, SearchProgress, List<Cor3CrossingSearchResult>> {

        override fun apply(accumulator: List<Cor3CrossingSearchResult>, progress: SearchProgress): List<Cor3CrossingSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    // Throws ClassCastException if a non-crossing result arrives.
                    progress.searchResult as Cor3CrossingSearchResult
                else transform.invoke(progress.searchResult as Cor3CrossingSearchResult)
            }
        }

    }

    /**
     * Returns the POI with the fetched category and details attached via withCategory and
     * withDetails.
     */
    internal class PoiCombiner(private val poi: Cor3PoiSearchResult) : Function<Pair<Cor3PoiCategory, PoiDetails>, Cor3PoiSearchResult> {
        override fun apply(it: Pair<Cor3PoiCategory, PoiDetails>): Cor3PoiSearchResult {
            val (category, details) = it
            return poi.withCategory(category).withDetails(details)
        }
    }

    /**
     * Same fold for POIs, used by searchPoiCategories.
     */
    internal class PoiReducer(private val transform: ((currentValue: Cor3PoiSearchResult) -> Cor3PoiSearchResult)?) : BiFunction<List<Cor3PoiSearchResult>, SearchProgress, List<Cor3PoiSearchResult>> {

        override fun apply(accumulator: List<Cor3PoiSearchResult>, progress: SearchProgress): List<Cor3PoiSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    // A non-POI result here throws ClassCastException.
                    progress.searchResult as Cor3PoiSearchResult
                else transform.invoke(progress.searchResult as Cor3PoiSearchResult)
            }
        }

    }

    /**
     * Same POI fold, used by searchItinerary.
     */
    internal class PoiListReducer(private val transform: ((currentValue: Cor3PoiSearchResult) -> Cor3PoiSearchResult)?) : BiFunction<List<Cor3PoiSearchResult>, SearchProgress, List<Cor3PoiSearchResult>> {

        override fun apply(accumulator: List<Cor3PoiSearchResult>, progress: SearchProgress): List<Cor3PoiSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    // The transform, when set, sees the POI after the cast.
                    progress.searchResult as Cor3PoiSearchResult
                else transform.invoke(progress.searchResult as Cor3PoiSearchResult)
            }
        }

    }

    /**
     * Same POI fold, used by searchPoisFiltered.
     */
    internal class PoiCollector(private val transform: ((currentValue: Cor3PoiSearchResult) -> Cor3PoiSearchResult)?) : BiFunction<List<Cor3PoiSearchResult>, SearchProgress, List<Cor3PoiSearchResult>> {

        override fun apply(accumulator: List<Cor3PoiSearchResult>, progress: SearchProgress): List<Cor3PoiSearchResult> {
            return when (progress) {
                is SearchProgress.RemovedProgress -> accumulator.filter { it.id != progress.identifier }
                is SearchProgress.UpdatedProgress -> accumulator.map {
                    it.also {
                        if (progress.identifier == it.id) {
                            (it as? Cor3SearchResult)?.updateValue(progress.value)
                        }
                    }
                }
                is SearchProgress.ResultProgress -> accumulator + if (transform == null)
                    // Casts exactly as the other POI reducers do.
                    progress.searchResult as Cor3PoiSearchResult
                else transform.invoke(progress.searchResult as Cor3PoiSearchResult)
            }
        }

    }
}
