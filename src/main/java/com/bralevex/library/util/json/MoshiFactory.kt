package com.bralevex.library.util.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.math.BigDecimal

/**
 * The app's Moshi: a class with a hand-written or generated adapter (found by its name, e.g.
 * HttpResultJsonAdapter) uses it; other Kotlin classes are read by reflection; amounts are BigDecimal.
 */
object MoshiFactory {

    private val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(BigDecimalAdapter)
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    @JvmStatic
    fun build(): Moshi = moshi

    object BigDecimalAdapter {
        @FromJson
        fun fromJson(reader: JsonReader): BigDecimal? {
            if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
            return BigDecimal(reader.nextString())
        }

        @ToJson
        fun toJson(writer: JsonWriter, value: BigDecimal?) {
            writer.value(value)
        }
    }
}
