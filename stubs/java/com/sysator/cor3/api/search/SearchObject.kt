/*
 * Stands in for the map engine's search. Its map data is a small place list (places.json beside
 * this file) and the tree of its POI categories (categories.json): a search matches the query text
 * against the names of the places and sorts the matches by distance from the position given.
 * Results stream as SearchEvent.Results and the stream completes; nothing is answered without a
 * matching place.
 */
package com.sysator.cor3.api.search

import com.sysator.cor3.api.search.results.AreaSearchResult
import com.sysator.cor3.api.search.results.CoordinateSearchResult
import com.sysator.cor3.api.search.results.CountrySearchResult
import com.sysator.cor3.api.search.results.CrossingSearchResult
import com.sysator.cor3.api.search.results.HouseNumberSearchResult
import com.sysator.cor3.api.search.results.PoiCategorySearchResult
import com.sysator.cor3.api.search.results.PoiDetails
import com.sysator.cor3.api.search.results.PoiSearchResult
import com.sysator.cor3.api.search.results.PostalCodeSearchResult
import com.sysator.cor3.api.search.results.ResultKind
import com.sysator.cor3.api.search.results.SearchResult
import com.sysator.cor3.api.search.results.SearchType
import com.sysator.cor3.api.search.results.SettlementSearchResult
import com.sysator.cor3.api.search.results.StateSearchResult
import com.sysator.cor3.api.search.results.StreetSearchResult
import com.sysator.cor3.geo.Cor3Coordinate
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import org.json.JSONObject
import java.text.Normalizer
import java.util.Locale

/**
 * What a search reports while it runs: a new result, a changed value of a result, or a result
 * taken back.
 */
sealed class SearchEvent {
    class Results(val result: SearchResult) : SearchEvent()
    class Updated(val id: String, val value: Long) : SearchEvent()
    class Removed(val id: String) : SearchEvent()
}

/**
 * Options the engine passes through to filtered searches.
 */
enum class SearchOption {
    OPEN_NOW
}

/**
 * How far from the position to search (metres, null: anywhere), how many results of each group of
 * kinds to return, and the ids a search is limited to (streets for crossings, categories for
 * POIs).
 */
class SearchParams @JvmOverloads constructor(val radius: Int?, val limits: Map<List<ResultKind>, Int>, val ids: List<String>? = null, val options: Set<SearchOption>? = null)

/**
 * The engine's search over its map data.
 */
class SearchObject {

    enum class CategoryRequest { MAIN_CATEGORIES_IN_MAPS, CHILDREN_IN_MAPS, CATEGORY }

    enum class SearchVisibility { VISIBLE, ALL }

    enum class Field { COUNTRY, STATE, CITY, POSTAL_CODE, STREET, HOUSE_NUMBER }

    private class Place(val id: String, val kind: ResultKind, val name: String, val parent: String?,
                        val position: Cor3Coordinate, val category: String?, val phone: String?,
                        val website: String?, val streets: List<String>)

    private class Category(val id: String, val name: String, val parent: String?)

    private val places: List<Place>

    private val categories: List<Category>

    @Volatile private var position: Cor3Coordinate? = null

    init {
        val text = SearchObject::class.java.getResourceAsStream("places.json")!!.bufferedReader().use { it.readText() }
        val list = JSONObject(text).getJSONArray("places")
        places = (0 until list.length()).map { i ->
            val o = list.getJSONObject(i)
            val streets = o.optJSONArray("streets")
            Place(o.getString("id"), ResultKind.valueOf(o.getString("kind")), o.getString("name"),
                    o.optString("parent", null), Cor3Coordinate(o.getDouble("lat").toFloat(), o.getDouble("lon").toFloat()),
                    o.optString("category", null), o.optString("phone", null), o.optString("website", null),
                    (0 until (streets?.length() ?: 0)).map { streets!!.getString(it) })
        }
        val tree = JSONObject(SearchObject::class.java.getResourceAsStream("categories.json")!!.bufferedReader().use { it.readText() })
                .getJSONArray("categories")
        categories = (0 until tree.length()).map { i ->
            val o = tree.getJSONObject(i)
            Category(o.getString("id"), o.getString("name"), o.optString("parent", null))
        }
    }

    /**
     * Each search call names its types again, which is what the stand-in goes by.
     */
    fun setResultTypes(types: List<SearchType>): Completable = Completable.complete()

    /**
     * Searches sort their results by distance from this position.
     */
    fun setPosition(position: Cor3Coordinate): Completable = Completable.fromAction { this.position = position }

    /**
     * The place list holds one name per place, the same in every language.
     */
    fun setLocale(locale: String): Completable = Completable.complete()

    /**
     * A search of the place list ends as soon as it starts, so there is nothing left to stop.
     */
    fun cancel(): Completable = Completable.complete()

    fun search(query: String?, params: SearchParams, types: List<SearchType>): Flowable<SearchEvent> =
            find(query, params, types, null) { true }

    /**
     * Crossings of the streets whose ids the params name.
     */
    fun searchCrossing(query: String?, params: SearchParams, types: List<SearchType>): Flowable<SearchEvent> =
            find(query, params, types, null) { place -> params.ids.orEmpty().any { it in place.streets } }

    /**
     * The stand-in has no route: it searches around the position within the params' radius.
     */
    fun searchAlongItinerary(query: String?, params: SearchParams, itineraryName: String, wholeRoute: Boolean, types: List<SearchType>): Flowable<SearchEvent> =
            searchFiltered(query, params, types)

    /**
     * POIs of the categories the params name or of narrower ones, or of any category when they name
     * none.
     */
    fun searchFiltered(query: String?, params: SearchParams, types: List<SearchType>): Flowable<SearchEvent> =
            find(query, params, types, null) { place -> params.ids.isNullOrEmpty() || lineage(categoryOf(place)).any { it.id in params.ids } }

    fun searchByFields(fields: Map<Field, String>, kinds: List<ResultKind>, types: List<SearchType>): Flowable<SearchEvent> =
            find(fields.values.joinToString(" "), SearchParams(null, mapOf(kinds to Int.MAX_VALUE)), types, null) { true }

    /**
     * The nearest place of each kind asked for.
     */
    fun reverseGeocode(coordinate: Cor3Coordinate, kinds: List<ResultKind>, types: List<SearchType>): Flowable<SearchEvent> =
            find(null, SearchParams(null, kinds.associate { listOf(it) to 1 }), types, coordinate) { true }

    fun getByIds(ids: List<String>, types: List<SearchType>): Flowable<SearchEvent> =
            find(null, SearchParams(null, emptyMap()), types, null) { it.id in ids }

    /**
     * Places of the kinds near the coordinate that have the given name.
     */
    fun pickAround(coordinate: Cor3Coordinate, maxResults: Int, description: String?, name: String?, kinds: List<ResultKind>, types: List<SearchType>): Flowable<SearchEvent> =
            find(null, SearchParams(null, mapOf(kinds to maxResults)), types, coordinate) { name == null || normalize(it.name) == normalize(name) }

    /**
     * The main categories that POIs of the maps belong to, the narrower ones of a category that
     * POIs belong to, or the category of the id, by name.
     */
    fun getCategories(request: CategoryRequest, visibility: SearchVisibility, id: String?): Flowable<SearchEvent> = Flowable.defer {
        val inMaps = places.flatMap { lineage(categoryOf(it)) }.toSet()
        val found = when (request) {
            CategoryRequest.MAIN_CATEGORIES_IN_MAPS -> inMaps.filter { it.parent == null }
            CategoryRequest.CHILDREN_IN_MAPS -> inMaps.filter { it.parent == id }
            CategoryRequest.CATEGORY -> categories.filter { it.id == id }
        }
        Flowable.fromIterable(found.sortedBy { it.name }.map<Category, SearchEvent> { category ->
            SearchEvent.Results(PoiCategorySearchResult(category.id, category.name, categories.any { it.parent == category.id }))
        })
    }

    private fun categoryOf(place: Place): Category? = categories.firstOrNull { it.name == place.category }

    /**
     * The category and the broader ones it lies in.
     */
    private fun lineage(category: Category?): List<Category> =
            generateSequence(category) { child -> categories.firstOrNull { it.id == child.parent } }.toList()

    fun mergeResults(): FlowableTransformer<SearchEvent, SearchResult> =
            FlowableTransformer { events -> events.ofType(SearchEvent.Results::class.java).map { it.result } }

    fun getPoiDetails(id: String): Single<PoiDetails> = Single.fromCallable {
        val place = places.first { it.id == id }
        PoiDetails(place.phone, place.website)
    }

    /**
     * The places of the asked kinds that pass the filter and contain every word of the query,
     * nearest to the point (else to the search position) first, at most as many of each group of
     * kinds as the params allow.
     */
    private fun find(query: String?, params: SearchParams, types: List<SearchType>, point: Cor3Coordinate?, filter: (Place) -> Boolean): Flowable<SearchEvent> = Flowable.defer {
        val origin = point ?: position
        val kinds = types.flatMap { it.kinds }.toSet()
        val words = normalize(query.orEmpty()).split(" ").filter { it.isNotEmpty() }
        val matches = places.filter { place ->
            val text = normalize(place.name + " " + place.parent.orEmpty())
            place.kind in kinds && filter(place) && words.all { it in text } &&
                    (params.radius == null || origin == null || origin.distanceTo(place.position) <= params.radius)
        }.sortedBy { origin?.distanceTo(it.position) ?: 0f }
        val limited = if (params.limits.isEmpty()) matches
        else matches.filter { place -> params.limits.keys.any { place.kind in it } }
                .groupBy { place -> params.limits.keys.first { place.kind in it } }
                .flatMap { (group, list) -> list.take(params.limits.getValue(group)) }
                .sortedBy { origin?.distanceTo(it.position) ?: 0f }
        Flowable.fromIterable(limited.map<Place, SearchEvent> { SearchEvent.Results(toResult(it, origin?.distanceTo(it.position))) })
    }

    private fun toResult(place: Place, distance: Float?): SearchResult = when (place.kind) {
        ResultKind.COUNTRY -> CountrySearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.STATE -> StateSearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.AREA -> AreaSearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.SETTLEMENT -> SettlementSearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.POSTAL_CODE -> PostalCodeSearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.STREET -> StreetSearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.HOUSE_NUMBER -> HouseNumberSearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.CROSSING -> CrossingSearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.COORDINATE -> CoordinateSearchResult(place.id, place.name, place.parent, place.position, distance)
        ResultKind.POI -> PoiSearchResult(place.id, place.name, place.parent, place.position, distance, categoryOf(place)?.id)
    }

    /**
     * Lower case without accents, so "rossio" finds "Rossío".
     */
    private fun normalize(text: String): String =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase(Locale.ROOT)
}
