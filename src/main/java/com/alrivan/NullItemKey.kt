/*
 * Function object that ignores its argument and always returns null.
 */
package com.alrivan

object NullItemKey : (Any?) -> Nothing? {
	override fun invoke(item: Any?): Nothing? = null
}
