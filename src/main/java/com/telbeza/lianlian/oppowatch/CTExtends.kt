package com.telbeza.lianlian.oppowatch

import org.json.JSONArray

/**
 * Lets a for loop walk a JSONArray; each element is cast to T unchecked.
 */
@JvmName("typedIterator")
fun <T : Any> JSONArray.iterator(): Iterator<T> =
    (0 until length()).asSequence().map { get(it) as T }.iterator()

operator fun JSONArray.iterator(): Iterator<Any> = iterator<Any>()
