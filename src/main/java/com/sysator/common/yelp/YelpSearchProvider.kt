package com.sysator.common.yelp

import android.util.Log
import com.damnhandy.uri.template.UriTemplate
import com.sysator.common.base.optional.OptionalValue
import com.sysator.common.search.SearchProvider
import com.sysator.common.search.model.Place
import com.sysator.common.search.model.SearchRequest
import com.sysator.common.services.search2.CountryQuery
import com.sysator.common.services.search2.OpeningHours
import com.sysator.common.services.search2.OpeningHours.Weekday
import com.sysator.common.services.search2.Photo
import com.sysator.common.services.search2.PriceInfo
import com.sysator.common.services.search2.Rating
import com.sysator.common.services.search2.SearchResult
import com.sysator.common.services.search2.FavouriteSource as Source
import com.sysator.common.services.search2.Tip
import com.sysator.common.services.discovery.ApiLimits
import com.sysator.common.services.discovery.ConnectorDiscoveryContract
import com.sysator.common.services.network.ApiConfig
import com.sysator.common.services.network.ErrorHandler
import com.sysator.common.services.network.HttpClientImpl
import com.sysator.common.services.network.RequestBuilder as NHttpRequest
import com.sysator.utils.JsonArrayUtils as JsonUtils
import com.sysator.utils.geo.DistanceUtil as GeoUtils
import com.sysator.utils.logging.LogBuilder as AppLogger
import com.sysator.utils.rx.ObservableFactory
import com.sysator.utils.rx.combineLatest
import com.sysator.utils.rx.mapNotNull
import com.sysator.utils.text.TextUtils
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.Interceptor
import org.json.JSONArray
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.EnumSet
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.min

class YelpSearchProvider(private val nHttpClientFactory: ApiConfig, private val discoveryService: ConnectorDiscoveryContract, private val searchEnabled: Boolean, apiKey: String) : SearchProvider() {
    private val logger = AppLogger.forClass(this).setEnabled(false).build()
    private val headers: Map<String, String>
    private val resultLimit: Int = ApiLimits.resultLimit()
    private val source = Source.YELP
    override var isEnabled: Boolean = false

    init {
        headers = mapOf("Authorization" to "Bearer $apiKey")
    }

    override fun isSearchEnabled(): Boolean {
        return searchEnabled
    }

    fun getResultLimit(): Int {
        return resultLimit
    }

    override fun getSource(): Source {
        return source
    }

    override fun supportsDetails(): Boolean {
        return true
    }

    override fun searchMatching(original: SearchResult, hint: CountryQuery?): Flowable<SearchResult> {
        return searchPlaces(SearchRequest(original.subtitle, EnumSet.of(Place.PlaceType.PLACE), original.coordinate, 30), hint)
    }

    override fun searchPlaces(searchQuery: SearchRequest, iLocation: CountryQuery?): Flowable<SearchResult> {
        return doSearch(searchQuery, iLocation, false)
    }

    override fun searchRecommendations(searchQuery: SearchRequest, location: CountryQuery?): Flowable<SearchResult> {
        return doSearch(searchQuery, location, true)
    }

    private fun doSearch(searchQuery: SearchRequest, userLocation: CountryQuery?, recommendations: Boolean): Flowable<SearchResult> {
        if (!searchQuery.types.contains(Place.PlaceType.PLACE)) return Flowable.empty()
        return (searchQuery.location ?: userLocation)?.let { coordinate ->
            ObservableFactory.toSingle(discoveryService.resolveConnector(Source.YELP))
                    .map { locale ->
                        val map = mutableMapOf<String, Any>()

                        if (TextUtils.isNotEmpty(searchQuery.query)) map["term"] = searchQuery.query!!

                        map["latitude"] = coordinate.latitude.toString()
                        map["longitude"] = coordinate.longitude.toString()
                        map["locale"] = locale

                        if (searchQuery.limit != null) {
                            map["limit"] = min(50, searchQuery.limit!!)
                        }

                        searchQuery.extraParams?.let { m -> m.forEach { key, value -> map[key] = value.joinToString(",") } }
                        searchQuery.radius?.let { map["radius"] = it }
                        searchQuery.categories?.let { map["categories"] = searchQuery.categories!! }

                        val url = when {
                            searchQuery.urlTemplate?.isEmpty() ?: true -> when {
                                // Choose the template url to expand
                                recommendations -> "${nHttpClientFactory.baseUrl}v2/search/recommendations?client_id={client_id}&client_secret={client_secret}&ll={latitude},{longitude}&query={query}&v={version}&m={mode}&locale={locale}&limit={limit}{&categories}{&intent}"
                                else -> "${nHttpClientFactory.baseUrl}v3/businesses/search?latitude={latitude}&longitude={longitude}&locale={locale}&limit={limit}{&categories}{&term}{&radius}"
                            }
                            else -> searchQuery.urlTemplate!!
                        }

                        // expand template url
                        return@map UriTemplate.fromTemplate(url).set(map).expand()
                                .also { url -> logger.debug("search url -> %s", url) }
                    }
                    .flatMap { url -> requestBuilderFor(url) }
                    .flatMapPublisher<SearchResult> { json ->
                        // convert the json to POJO
                        val list = parseBusinessArray(userLocation, json, searchQuery.limit)
                        if (list == null) Flowable.empty() else Flowable.fromIterable(list)
                    }
        } ?: Flowable.empty()
    }

    private fun parseBusinessArray(userLocation: CountryQuery?, payload: JSONObject, limit: Int?): MutableList<LocationInfoBusiness>? {
        val businessArray = JsonUtils.getArray(payload, "businesses") ?: return null
        val list = mutableListOf<LocationInfoBusiness>()
        returner@ for (json in JsonUtils.toObjects(businessArray)) {
            try {
                parseBusiness(list.size, json, userLocation, null)?.let { list.add(it) }
            } catch (t: Throwable) {
                logger.report(t)
            }

            // If the limit has been set and list reached
            // the limit stop the loop
            if (limit != null && list.size == limit) break@returner
        }
        return list
    }

    private fun getBusinessDetails(id: String, distanceMetres: Float?): Single<LocationInfoBusiness> {
        return ObservableFactory.toSingle(discoveryService.resolveConnector(Source.YELP))
                .map { locale -> buildBusinessUrl(id, locale) }
                .flatMap { url -> requestBuilderFor(url) }
                .map { json -> parseBusiness(null, json, null, distanceMetres) ?: throw RuntimeException("Error parsing Yelp Business Object") }
    }

    private fun getBusinessReviews(id: String): Single<MutableList<Tip>> {
        return ObservableFactory.toSingle(discoveryService.resolveConnector(Source.YELP))
                .map { locale -> buildReviewsUrl(id, locale) }
                .flatMap { url -> requestBuilderFor(url) }
                .map { json -> ReviewParser.parseReviews(json) }
    }

    private fun parseBusiness(pos: Int?, item: JSONObject?, userLocation: CountryQuery?, distance: Float?): LocationInfoBusiness? {
        if (item == null) return null

        val id = item.optString("id", null)
        val title = item.optString("name", null)
        val url = item.optString("url", null)
        val phoneNumber = item.optString("display_phone", null)
        val rating = item.optDouble("rating")
        val ratingCountCount = item.optInt("review_count")

        val location = parseLocation(item.optJSONObject("location"), item.optJSONObject("coordinates"))

        var address = location?.let {
            when {
                it.address != null -> it.address
                it.city != null -> it.city
                else -> null
            }
        }
        val fullAddress = location?.fullAddress

        var locationCoordinate: CountryQuery? = location?.coordinate

        if (locationCoordinate == null || id == null || title == null) {
            return null
        }

        val resultDistance = when {
            distance == null && userLocation != null -> GeoUtils.distance(userLocation, locationCoordinate).toFloat()
            else -> distance
        }

        val ratingObj = when {
            !rating.isNaN() && rating != 0.0 -> Rating(rating.toString(), true, ratingCountCount)
            else -> null
        }

        val photoUrls = JsonUtils.toStrings(item.optJSONArray("photos"))
        val photos = mutableListOf<Photo>()

        for (photoUrl in photoUrls) {
            if (TextUtils.isNotEmpty(photoUrl)) {
                photos.add(YelpPhoto(photoUrl))
            }
        }


        var imageUrl = JsonUtils.optString(item, "image_url")
        var defaultImage = when {
            imageUrl.isNullOrEmpty() -> when {
                photos.isEmpty() -> null
                else -> photos[0]
            }
            else -> YelpPhoto(imageUrl!!)
        }

        if (photos.isEmpty() && defaultImage != null) {
            photos.add(defaultImage)
        }

        var yelpPrice: PriceInfo? = null
        val yelpPprice = item.optString("price")
        if (TextUtils.isNotEmpty(yelpPprice)) {
            val len = yelpPprice.length
            yelpPrice = PriceInfo(len, 1, 4, yelpPprice.substring(0, 1), null)
        }

        var businessHours: OpeningHours? = null
        val hours = item.optJSONArray("hours")
        var openNow: Boolean? = null
        if (hours != null) {
            val openingHoursBuilder = OpeningHours.TimeSlotBuilder()
            for (regular in JsonUtils.toObjects(hours)) {
                if (regular.optString("hours_type") == "REGULAR") {
                    if (regular.has("is_open_now")) {
                        openNow = when (openNow) {
                            null -> regular.optBoolean("is_open_now")
                            else -> openNow || regular.optBoolean("is_open_now")
                        }
                    }
                    for (openn in JsonUtils.toObjects(regular.optJSONArray("open"))) {
                        if (openn.has("day") && openn.has("start") && openn.has("end")) {
                            val weekday = toWeekday(openn.optInt("day", -1))
                            val startTime = openn.optString("start").parseTime()
                            val endTime = openn.optString("end").parseTime()
                            openingHoursBuilder.addTimeSlot(weekday, startTime, endTime)
                        }
                    }
                }
            }
            if (openNow != null) {
                openingHoursBuilder.setOpenNow(openNow)
            }
            businessHours = openingHoursBuilder.build()
        }

        var tags = mutableListOf<String>()

        val categories = JsonUtils.toObjects(item.optJSONArray("categories"))
        for (category in categories) {
            val categoryTitle = category.optString("title", null)
            if (categoryTitle != null) tags.add(categoryTitle)
        }

        return LocationInfoBusiness(
                id, pos, locationCoordinate, resultDistance, Place.PlaceType.PLACE, title, resultLimit,
                defaultImage, photos, if (phoneNumber.isNullOrEmpty()) null else phoneNumber,
                address, fullAddress, ratingObj, url, null, null, businessHours, yelpPrice, tags)
    }

    private fun toWeekday(day: Int): Weekday = when (day) {
        0 -> Weekday.MONDAY
        1 -> Weekday.TUESDAY
        2 -> Weekday.WEDNESDAY
        3 -> Weekday.THURSDAY
        4 -> Weekday.FRIDAY
        5 -> Weekday.SATURDAY
        6 -> Weekday.SUNDAY
        else -> Weekday.NONE
    }

    private fun String.parseTime(): Int? {
        return try {
            val hours = this.substring(0, 2).toInt()
            val minutes = this.substring(2).toInt()
            hours * 60 + minutes
        } catch (e: NumberFormatException) {
            null
        }
    }

    private fun parseLocation(location: JSONObject?, coordinates: JSONObject?): LocationInfo? {
        if (location == null || coordinates == null) return null

        val lng = coordinates.optDouble("longitude", Double.NaN)
        val lat = coordinates.optDouble("latitude", Double.NaN)
        if (lng.isNaN() || lat.isNaN()) return null
        val coordinate = CountryQuery(lat, lng)
        return LocationInfo(coordinate,
                JsonUtils.optString(location, "address1"),
                JsonUtils.optString(location, "city"),
                joinAddressLines(location.optJSONArray("display_address")))
    }

    private fun joinAddressLines(addressValues: JSONArray?): String {
        var result: String? = null
        if (addressValues != null && addressValues.length() > 0) {
            val length = addressValues.length()
            for (i in 0 until length) {
                val address = addressValues.optString(i, null)
                if (TextUtils.isNotEmpty(address)) {
                    result = when (result) {
                        null -> address
                        else -> result + '\n' + address
                    }
                }
            }
        }
        return result.orEmpty()
    }

    class LocationInfo(val coordinate: CountryQuery, val address: String?, val city: String?, val fullAddress: String)

    override fun supportsResultType(resultType: Place.PlaceType): Boolean {
        return resultType == Place.PlaceType.PLACE
    }

    override fun fetchDetailsWithReviews(searchResult: SearchResult): Flowable<SearchResult> {
        return when (searchResult) {
            is LocationInfoBusiness -> detailsWithReviews(searchResult).ofType(SearchResult::class.java)
            else -> super.fetchDetailsWithReviews(searchResult)
        }
    }

    override fun getDetails(searchResult: SearchResult): Single<out SearchResult> {
        val id = searchResult.originalId
        if (id != null) {
            return getBusinessDetails(id, null)
        }
        return Single.error(RuntimeException("No original id"))
    }

    private fun detailsWithReviews(original: LocationInfoBusiness): Flowable<LocationInfoBusiness> {
        val businessFlowable = getBusinessDetails(original.id, original.distance)
                .map { OptionalValue.of(it) }
                .onErrorReturn { OptionalValue.absent() }
                .toFlowable()
                .startWith(OptionalValue.absent())

        val reviewsFlowable = getBusinessReviews(original.id)
                .map { OptionalValue.of(it) }
                .onErrorReturn { OptionalValue.absent() }
                .toFlowable()
                .startWith(OptionalValue.absent())

        return mapNotNull(
                combineLatest(businessFlowable, reviewsFlowable)) { (r1, r2) -> combineResults(original, r1, r2) }
    }

    private fun combineResults(original: LocationInfoBusiness, business: OptionalValue<LocationInfoBusiness>, list: OptionalValue<MutableList<Tip>>): LocationInfoBusiness? {
        val businessValue = business.orNull()
        val reviews = list.orNull()

        return when {
            businessValue == null && reviews == null -> null
            businessValue == null -> LocationInfoBusiness(original, reviews!!)
            reviews != null -> LocationInfoBusiness(businessValue, reviews)
            else -> businessValue
        }
    }

    private fun buildBusinessUrl(id: String, locale: String): String {
        return UriTemplate.fromTemplate("${nHttpClientFactory.baseUrl}v3/businesses/{id}?locale={locale}")
                .set(mapOf<String, Any>("id" to id, "locale" to locale))
                .expand()
    }

    private fun buildReviewsUrl(id: String, locale: String): String {
        return UriTemplate.fromTemplate("${nHttpClientFactory.baseUrl}v3/businesses/{id}/reviews?locale={locale}")
                .set(mapOf<String, Any>("id" to id, "locale" to locale))
                .expand()
    }

    private fun requestBuilderFor(url: String): Single<JSONObject> {
        /* Builds the request for the given url with the
            authorization headers, the shared interceptor
            and the Yelp error delegate, then runs it */
        val requestBuilder = NHttpRequest
                .forUrl(url)
                .headers(headers)
                .interceptor(interceptor)
                .withErrorHandler(YelpHttpErrorDelegate())

        return ObservableFactory.toSingle(HttpClientImpl(nHttpClientFactory).getExecutor().execute(requestBuilder))
    }

    private inner class YelpHttpErrorDelegate : ErrorHandler() {
        override fun onHttpError(responseCode: Int): Boolean {
            return super.onHttpError(responseCode)
        }
    }

    private object ReviewParser {
        fun parseReviews(jsonObject: JSONObject): ArrayList<Tip> {
            val reviews = arrayListOf<Tip>()

            // Do we have the key "reviews"?
            if (jsonObject.has("reviews")) {
                val json = JsonUtils.getArray(jsonObject, "reviews")
                val reviewArray = JsonUtils.toObjects(json)

                for (review in reviewArray) {
                    val text = review.optString("text", "")
                    val url = review.optString("url", null)
                    val createdDateString = review.optString("time_created", "")
                    val rating = review.optString("rating", null)

                    var createdDate: Date? = null
                    if (TextUtils.isNotEmpty(createdDateString)) {
                        // Parse the creation date in PST
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        sdf.timeZone = TimeZone.getTimeZone("PST")
                        try {
                            createdDate = sdf.parse(createdDateString)
                        } catch (ignore: ParseException) {
                        }

                    }

                    var autorJson: JSONObject? = review.optJSONObject("user")
                    if (autorJson != null) {
                        var authorName = autorJson.optString("name", null)
                        var authorImage = JsonUtils.optString(autorJson, "image_url")
                        reviews.add(Tip(Source.YELP, url, authorName, createdDate, text, authorImage, rating, null))
                    }
                }
            }

            return reviews
        }
    }

    companion object {
        private val cacheTimeout: Long = TimeUnit.MINUTES.toSeconds(10)!!

        // Lets responses be cached for cacheTimeout seconds
        private val interceptor: Interceptor = Interceptor { chain ->
            chain.proceed(chain.request())
                    .newBuilder()
                    .header("Cache-Control", "max-age=$cacheTimeout")
                    .build()
        }
    }
}
