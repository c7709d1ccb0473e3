/*
 * Declares an empty class with no fields or methods.
 */
package com.telbeza.lianlian.oppowatch

class Global {
}
