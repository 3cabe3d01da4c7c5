/*
 * Maps each kind of search-engine result onto the app's Cor3 result types, one factory object per
 * kind. Every factory except the category one passes id, name, parent and distance straight
 * through. Those factories also turn the optional position into a CountryQuery of doubles via
 * coordinate, giving null when the engine has no position. Kinds that take the format flag build
 * their address with address.
 */
package com.sysator.common.services.cor3.search.data_model

import com.sysator.common.services.poi.model.categories.PoiCategory
import com.sysator.common.services.search2.CountryQuery
import com.sysator.cor3.api.search.results.CoordinateSearchResult
import com.sysator.cor3.api.search.results.CountrySearchResult
import com.sysator.cor3.api.search.results.CrossingSearchResult
import com.sysator.cor3.api.search.results.HouseNumberSearchResult
import com.sysator.cor3.api.search.results.PoiAmenitySearchResult
import com.sysator.cor3.api.search.results.PoiCategorySearchResult
import com.sysator.cor3.api.search.results.PoiSearchResult
import com.sysator.cor3.api.search.results.PostalCodeSearchResult
import com.sysator.cor3.api.search.results.SearchResult
import com.sysator.cor3.api.search.results.SettlementSearchResult
import com.sysator.cor3.api.search.results.StateSearchResult
import com.sysator.cor3.api.search.results.StreetSearchResult

/*
 * Turn the engine's results into the app's. With the extended address format the address names
 * the place and the place it lies in; otherwise only the latter.
 */

private fun coordinate(result: SearchResult): CountryQuery? =
        result.position?.let { CountryQuery(it.latitude.toDouble(), it.longitude.toDouble()) }

/**
 * Example: name "Elm Street" and parent "Springfield" give "Elm Street, Springfield" with the flag
 * on and "Springfield" with it off; with a null parent the address is null either way, never the
 * name alone.
 */
private fun address(result: SearchResult, extendedAddressFormat: Boolean): String? =
        if (extendedAddressFormat && result.parent != null) result.name + ", " + result.parent else result.parent

/**
 * Takes any engine result: a SettlementSearchResult becomes SETTLEMENT, and every other kind
 * becomes AREA.
 */
object Cor3CitySearchResultFactory {
    @JvmStatic
    fun create(result: SearchResult, extendedAddressFormat: Boolean) = Cor3CitySearchResult(
            if (result is SettlementSearchResult) Cor3SearchResult.Type.SETTLEMENT else Cor3SearchResult.Type.AREA,
            result.id, result.name, result.parent, address(result, extendedAddressFormat), coordinate(result), result.distance)
}

object Cor3CountrySearchResultFactory {
    @JvmStatic
    fun create(result: CountrySearchResult, extendedAddressFormat: Boolean) =
            Cor3CountrySearchResult(result.id, result.name, result.parent, address(result, extendedAddressFormat), coordinate(result), result.distance)
}

/**
 * Takes no format flag: the parent is passed as both the parent name and the address.
 */
object Cor3StateSearchResultFactory {
    @JvmStatic
    fun create(result: StateSearchResult) =
            Cor3StateSearchResult(result.id, result.name, result.parent, result.parent, coordinate(result), result.distance)
}

object Cor3PostalCodeSearchResultFactory {
    @JvmStatic
    fun create(result: PostalCodeSearchResult, extendedAddressFormat: Boolean) =
            Cor3PostalCodeSearchResult(result.id, result.name, result.parent, address(result, extendedAddressFormat), coordinate(result), result.distance)
}

object Cor3StreetSearchResultFactory {
    @JvmStatic
    fun create(result: StreetSearchResult, extendedAddressFormat: Boolean) =
            Cor3StreetSearchResult(result.id, result.name, result.parent, address(result, extendedAddressFormat), coordinate(result), result.distance)
}

object Cor3CrossingSearchResultFactory {
    @JvmStatic
    fun create(result: CrossingSearchResult, extendedAddressFormat: Boolean) =
            Cor3CrossingSearchResult(result.id, result.name, result.parent, address(result, extendedAddressFormat), coordinate(result), result.distance)
}

/**
 * House numbers, like coordinates below, have no subclass and become a plain Cor3SearchResult told
 * apart by its type.
 */
object Cor3HouseNumberSearchResultFactory {
    @JvmStatic
    fun create(result: HouseNumberSearchResult, extendedAddressFormat: Boolean) = Cor3SearchResult(Cor3SearchResult.Type.HOUSE_NUMBER,
            result.id, result.name, result.parent, address(result, extendedAddressFormat), coordinate(result), result.distance)
}

object Cor3CoordinateSearchResultFactory {
    @JvmStatic
    fun create(result: CoordinateSearchResult, extendedAddressFormat: Boolean) = Cor3SearchResult(Cor3SearchResult.Type.COORDINATE,
            result.id, result.name, result.parent, address(result, extendedAddressFormat), coordinate(result), result.distance)
}

/**
 * The only factory that carries the engine's category id through to the app's result.
 */
object Cor3PoiSearchResultFactory {
    @JvmStatic
    fun create(result: PoiSearchResult, extendedAddressFormat: Boolean) = Cor3PoiSearchResult(result.id, result.name,
            result.parent, address(result, extendedAddressFormat), coordinate(result), result.distance, result.categoryId)
}

/**
 * Like states, amenities ignore the address format and use the parent as the address.
 */
object Cor3PoiAmenityFactory {
    @JvmStatic
    fun create(result: PoiAmenitySearchResult) = Cor3SearchResult(Cor3SearchResult.Type.AMENITY,
            result.id, result.name, result.parent, result.parent, coordinate(result), result.distance)
}

/**
 * Builds a category entry rather than a search result: only the id, the name and whether it has
 * subcategories carry over.
 */
object Cor3PoiCategoryFactory {
    @JvmStatic
    fun create(result: PoiCategorySearchResult) = PoiCategory(result.id, result.name, result.hasChildren)
}
