/*
 * Stands in for the map engine's search results and the result-type tokens a search is asked
 * for. Each result is made from one entry of the stand-in's place list (places.json).
 */
package com.sysator.cor3.api.search.results

import com.sysator.cor3.geo.Cor3Coordinate

/**
 * The kinds of result; every result id starts with its kind's prefix.
 */
enum class ResultKind(val prefix: Char) {
    COUNTRY('c'),
    STREET('r'),
    AREA('a'),
    SETTLEMENT('t'),
    STATE('s'),
    POSTAL_CODE('z'),
    COORDINATE('g'),
    HOUSE_NUMBER('h'),
    CROSSING('x'),
    POI('p')
}

/**
 * One result: the place's id and name, the place it lies in, where it is and how far it is from
 * the search position (null without a position).
 */
open class SearchResult(val id: String, val name: String, val parent: String?, val position: Cor3Coordinate?, val distance: Float?)

class CountrySearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class StateSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class AreaSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class SettlementSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class PostalCodeSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class StreetSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class HouseNumberSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class CrossingSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class CoordinateSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)
class PoiSearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?, val categoryId: String?) : SearchResult(id, name, parent, position, distance)
class PoiAmenitySearchResult(id: String, name: String, parent: String?, position: Cor3Coordinate?, distance: Float?) : SearchResult(id, name, parent, position, distance)

/**
 * A POI category, which may hold narrower ones.
 */
class PoiCategorySearchResult(id: String, name: String, val hasChildren: Boolean) : SearchResult(id, name, null, null, null)

/**
 * An object of the map, to be looked up in the map's own objects.
 */
class MapObjectSearchResult(id: String) : SearchResult(id, id, null, null, null)

/**
 * An item of a user-data index, to be looked up in that index.
 */
class IndexObjectSearchResult(id: String) : SearchResult(id, id, null, null, null)

/**
 * What the engine knows about a POI beyond its name and place.
 */
class PoiDetails(val phone: String?, val website: String?)

/**
 * The kinds of result a search may return.
 */
abstract class SearchType(val kinds: List<ResultKind>)

class CountrySearchType private constructor() : SearchType(listOf(ResultKind.COUNTRY)) {
    companion object { @JvmStatic fun create() = CountrySearchType() }
}

class StreetSearchType private constructor() : SearchType(listOf(ResultKind.STREET)) {
    companion object { @JvmStatic fun create() = StreetSearchType() }
}

class AreaSearchType private constructor() : SearchType(listOf(ResultKind.AREA)) {
    companion object { @JvmStatic fun create() = AreaSearchType() }
}

class SettlementSearchType private constructor() : SearchType(listOf(ResultKind.SETTLEMENT)) {
    companion object { @JvmStatic fun create() = SettlementSearchType() }
}

class StateSearchType private constructor() : SearchType(listOf(ResultKind.STATE)) {
    companion object { @JvmStatic fun create() = StateSearchType() }
}

class PostalCodeSearchType private constructor() : SearchType(listOf(ResultKind.POSTAL_CODE)) {
    companion object { @JvmStatic fun create() = PostalCodeSearchType() }
}

class CoordinateSearchType private constructor() : SearchType(listOf(ResultKind.COORDINATE)) {
    companion object { @JvmStatic fun create() = CoordinateSearchType() }
}

class HouseNumberSearchType private constructor() : SearchType(listOf(ResultKind.HOUSE_NUMBER)) {
    companion object { @JvmStatic fun create() = HouseNumberSearchType() }
}

class CrossingSearchType private constructor() : SearchType(listOf(ResultKind.CROSSING)) {
    companion object { @JvmStatic fun create() = CrossingSearchType() }
}

class PoiSearchType private constructor() : SearchType(listOf(ResultKind.POI)) {
    companion object { @JvmStatic fun create() = PoiSearchType() }
}
