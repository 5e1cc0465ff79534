/*
 * Memoizes each KClass's JVM binary name in a process-wide concurrent map.
 */
package app.reflect

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

@JvmField
val nameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

fun KClass<*>.getCachedName(): String {
	return nameCache.getOrPut(this) {
		java.name
	}
}
