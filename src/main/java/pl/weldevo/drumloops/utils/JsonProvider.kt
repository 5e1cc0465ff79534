/*
 * Reads JSON files bundled in the app's assets and turns them into model objects with Gson. Every
 * method opens its asset again, reads the whole text and parses it, and nothing is cached, so each
 * call parses again. songs.json feeds both the loop list and its version. packs.json feeds the
 * pack tree, its version and, through getShop, the flat SKU list. When an asset can't be read, the
 * method prints the stack trace and returns an empty list or version 0.
 */
package pl.weldevo.drumloops.utils

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream

import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.menu.credits.DrummerModel
import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel
import pl.weldevo.drumloops.utils.model.loop.SongJsonModel
import pl.weldevo.drumloops.utils.model.shop.ShopGsonModel

class JsonProvider {
    fun getDrummers(context: Context): List<DrummerModel> {
        val json: String?
        try {
            val inputStream: InputStream = context.assets.open(DRUMMERS_JSON)
            // use closes the reader, and with it the asset stream, even if readText throws.
            // readText loads the whole file into one String.
            json = inputStream.bufferedReader().use(BufferedReader::readText)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return emptyList()
        }
        // The anonymous TypeToken subclass keeps the List<DrummerModel> element type, which
        // erasure would otherwise drop, so Gson builds DrummerModel elements.
        val type = object : TypeToken<List<DrummerModel>>() {}.type
        return Gson().fromJson<List<DrummerModel>>(json, type)
    }

    fun getLoops(context: Context): List<LoopModel> {
        val json: String?
        try {
            val inputStream: InputStream = context.assets.open(SONGS_JSON)
            json = inputStream.bufferedReader().use(BufferedReader::readText)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return emptyList()
        }
        val type = object : TypeToken<SongJsonModel>() {}.type
        val songsJsonModel = Gson().fromJson<SongJsonModel>(json, type)
        // Only the loops array is returned. The version field of the same file is read separately
        // by getSongsJsonVersion.
        return songsJsonModel.loops
    }

    fun getColors(context: Context): List<GenreColor> {
        val json: String?
        try {
            val inputStream: InputStream = context.assets.open(GENRES_JSON)
            json = inputStream.bufferedReader().use(BufferedReader::readText)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return emptyList()
        }
        val type = object : TypeToken<List<GenreColor>>() {}.type
        return Gson().fromJson<List<GenreColor>>(json, type)
    }

    fun getShopJsonVersion(context: Context): Int {
        val json: String?
        try {
            val inputStream: InputStream = context.assets.open(SHOP_JSON)
            json = inputStream.bufferedReader().use(BufferedReader::readText)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            // A missing or unreadable packs.json is reported as version 0.
            return 0
        }
        val type = object : TypeToken<ShopGsonModel>() {}.type
        val shopGsonModel = Gson().fromJson<ShopGsonModel>(json, type)
        return shopGsonModel.version
    }

    fun getShop(context: Context): List<GigaPackGsonModel> {
        val json: String?
        try {
            val inputStream: InputStream = context.assets.open(SHOP_JSON)
            json = inputStream.bufferedReader().use(BufferedReader::readText)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return emptyList()
        }
        val type = object : TypeToken<ShopGsonModel>() {}.type
        val shopGsonModel = Gson().fromJson<ShopGsonModel>(json, type)
        // Only the top-level giga packs are returned, with their mega and basic packs still nested
        // inside them.
        return shopGsonModel.packs
    }

    fun getSongsJsonVersion(context: Context): Int {
        val json: String?
        try {
            val inputStream: InputStream = context.assets.open(SONGS_JSON)
            json = inputStream.bufferedReader().use(BufferedReader::readText)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return 0
        }
        val type = object : TypeToken<SongJsonModel>() {}.type
        val songsJsonModel = Gson().fromJson<SongJsonModel>(json, type)
        return songsJsonModel.version
    }

    /**
     * Flattens the product ids from packs.json in tree order. For each giga pack it adds sku,
     * skuFirstOpen and skuInfo, then each mega sku followed by that mega pack's basic skus.
     */
    fun getShopPackSkuList(coreMainActivity: Context): List<String> {
        val skuList: MutableList<String> = ArrayList()
        for (giga in JsonProvider().getShop(coreMainActivity)) {
            skuList.add(giga.sku)
            skuList.add(giga.skuFirstOpen)
            // Only skuInfo is checked against the list. If two giga packs share skuInfo it appears
            // once, but a repeated sku or skuFirstOpen is added twice.
            if (!skuList.contains(giga.skuInfo)) {
                skuList.add(giga.skuInfo)
            }
            for (mega in giga.megaPacksList) {
                skuList.add(mega.sku)
                for (basic in mega.basicPacksList) {
                    skuList.add(basic.sku)
                }
            }
        }

        return skuList
    }

    /**
     * Paths are relative to the assets folder. songs.json and packs.json are each opened by more
     * than one method.
     */
    companion object {
        private const val DRUMMERS_JSON = "drummers/drummers.json"
        private const val SONGS_JSON = "songs.json"
        private const val SHOP_JSON = "packs.json"
        private const val GENRES_JSON = "genre_colors.json"
    }

}
