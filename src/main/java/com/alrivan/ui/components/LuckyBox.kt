/*
 * Declares an empty class with no fields or methods.
 */
package com.alrivan.ui.components

class LuckyBox {
}
