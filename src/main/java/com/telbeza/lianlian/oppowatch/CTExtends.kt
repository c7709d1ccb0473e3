package com.telbeza.lianlian.oppowatch

import org.json.JSONArray

/**
 * Walks a JSONArray; each element is cast to T unchecked.
 */
@JvmName("typedIterator")
fun <T : Any> JSONArray.iterator(): Iterator<T> =
    (0 until length()).asSequence().map { get(it) as T }.iterator()

/**
 * Lets a for loop walk a JSONArray, whose elements it gives untyped.
 */
operator fun JSONArray.iterator(): Iterator<Any> = iterator<Any>()
