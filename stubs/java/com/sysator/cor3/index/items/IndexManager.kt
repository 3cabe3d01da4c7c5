/*
 * Stands in for the map engine's user-data index, where the app keeps favourites and recent
 * searches. Each index is a JSON file on disk that is read when the index is loaded and written
 * again after every change, so the items outlive the app.
 */
package com.sysator.cor3.index.items

import com.sysator.cor3.geo.Cor3Coordinate
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID

/**
 * The category every item of an index belongs to.
 */
data class IndexCategory(val id: String, val name: String)

/**
 * One stored item: its data, where it lies, its category and the tag it was stored with.
 */
data class IndexedItem(val id: String, val data: JSONObject, val position: Cor3Coordinate, val categoryId: String?, val parent: String?)

/**
 * The indexes of one app process, each known by the path of its file.
 */
class IndexManager {

    private class Index(val file: File, val category: IndexCategory, val items: LinkedHashMap<String, IndexedItem>)

    private val indexes = HashMap<String, Index>()

    /**
     * Loads the index stored at the path; fails when there is none.
     */
    fun readFile(path: String): Single<String> = Single.fromCallable {
        synchronized(this) {
            if (path !in indexes) {
                val file = File(path)
                if (!file.exists()) throw FileNotFoundException(path)
                val json = JSONObject(file.readText())
                val category = json.getJSONObject("category")
                val index = Index(file, IndexCategory(category.getString("id"), category.getString("name")), LinkedHashMap())
                val items = json.getJSONArray("items")
                for (i in 0 until items.length()) {
                    val item = items.getJSONObject(i)
                    index.items[item.getString("id")] = IndexedItem(item.getString("id"), item.getJSONObject("data"),
                            Cor3Coordinate(item.getDouble("lat").toFloat(), item.getDouble("lon").toFloat()),
                            item.optString("category", null), item.optString("parent", null))
                }
                indexes[path] = index
            }
            path
        }
    }

    /**
     * The id under which a new index will be stored at the path.
     */
    fun resolveFile(path: String): Single<String> = Single.fromCallable {
        File(path).parentFile?.mkdirs()
        path
    }

    /**
     * Creates the index if it does not exist yet and gives its category.
     */
    fun openIndex(indexId: String, indices: List<String>?, data: JSONObject?, cacheKey: String?): Single<IndexCategory> = Single.fromCallable {
        synchronized(this) {
            val index = indexes.getOrPut(indexId) {
                val file = File(indexId)
                Index(file, IndexCategory("$indexId#main", file.nameWithoutExtension), LinkedHashMap()).also { save(it) }
            }
            index.category
        }
    }

    fun watchIndex(indexIds: List<String>): Flowable<IndexCategory> = Flowable.defer {
        Flowable.fromIterable(synchronized(this) { indexIds.mapNotNull { indexes[it]?.category } })
    }

    /**
     * Items of the indexes whose fields contain the name (any item without a name), nearest to
     * the position first when one is given.
     */
    fun searchItems(name: String?, position: Cor3Coordinate?, indexIds: List<String>, categories: List<IndexCategory>?, fields: List<String>?): Flowable<IndexedItem> = Flowable.defer {
        val found = synchronized(this) {
            indexIds.mapNotNull { indexes[it] }.flatMap { it.items.values }.filter { item ->
                (categories == null || categories.any { it.id == item.categoryId }) &&
                        (name == null || (fields ?: listOf("name")).any { item.data.optString(it).contains(name, ignoreCase = true) })
            }
        }
        Flowable.fromIterable(if (position == null) found else found.sortedBy { position.distanceTo(it.position) })
    }

    fun getItems(ids: List<String>): Flowable<IndexedItem> = Flowable.defer {
        Flowable.fromIterable(synchronized(this) { ids.mapNotNull { id -> indexes.values.firstNotNullOfOrNull { it.items[id] } } })
    }

    fun addItem(indexId: String, category: IndexCategory?, position: Cor3Coordinate, data: JSONObject, parent: String?): Single<IndexedItem> = Single.fromCallable {
        synchronized(this) {
            val index = indexes[indexId] ?: throw IllegalStateException("No index $indexId")
            val item = IndexedItem(UUID.randomUUID().toString(), data, position, category?.id, parent)
            index.items[item.id] = item
            save(index)
            item
        }
    }

    fun updateItem(id: String, category: IndexCategory?, position: Cor3Coordinate, data: JSONObject, parent: String?): Completable = Completable.fromAction {
        synchronized(this) {
            val index = indexes.values.first { id in it.items }
            index.items[id] = IndexedItem(id, data, position, category?.id, parent)
            save(index)
        }
    }

    fun deleteItem(id: String): Completable = Completable.fromAction {
        synchronized(this) {
            indexes.values.filter { it.items.remove(id) != null }.forEach { save(it) }
        }
    }

    private fun save(index: Index) {
        val items = JSONArray()
        for (item in index.items.values) {
            items.put(JSONObject().put("id", item.id).put("data", item.data)
                    .put("lat", item.position.latitude.toDouble()).put("lon", item.position.longitude.toDouble())
                    .put("category", item.categoryId).put("parent", item.parent))
        }
        val json = JSONObject().put("category", JSONObject().put("id", index.category.id).put("name", index.category.name)).put("items", items)
        val temporary = File(index.file.path + ".tmp")
        temporary.writeText(json.toString())
        temporary.renameTo(index.file)
    }
}
