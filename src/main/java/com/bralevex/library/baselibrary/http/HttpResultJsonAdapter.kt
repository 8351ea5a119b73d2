/*
 * A Moshi adapter for HttpResult<T> that gets T's element type from types[0]. toJson always writes
 * code, msg and data, and each nested adapter handles null values. fromJson accepts the fields in
 * any order and skips unknown names. A missing field stays null instead of raising an error. For
 * example, {"data":5,"code":200,"x":1} yields code 200, msg null and data 5.
 */
package com.bralevex.library.baselibrary.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class HttpResultJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<HttpResult<T>>() {

    /**
     * The position of each name here must match the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.javaObjectType, emptySet(), "msg")

    /**
     * If types is empty, this throws at construction, because types[0] is the data type.
     */
    private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(HttpResult)"

    override fun toJson(writer: JsonWriter, value: HttpResult<T>?) {
        if (value == null) {
            // A top-level null is refused here. Use nullSafe() when the whole result may be null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value.code)

        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.msg)

        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value.data)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): HttpResult<T> {
        reader.beginObject()
        var code: Int? = null
        var msg: String? = null
        var data: T? = null

        while (reader.hasNext()) {
            // If a key is repeated, the last value overwrites the earlier ones.
            when (reader.selectName(options)) {
                0 ->
                    code = nullableIntAdapter.fromJson(reader)
                1 ->
                    msg = nullableStringAdapter.fromJson(reader)
                2 ->
                    data = nullableTNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Both the unknown name and its whole value must be consumed, or the next
                    // hasNext or selectName would misread the stream.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HttpResult(
            code = code,
            msg = msg,
            data = data
        )
    }
}
