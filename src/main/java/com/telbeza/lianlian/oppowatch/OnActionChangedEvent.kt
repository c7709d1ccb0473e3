/*
 * Holds no data, so an instance conveys only its class.
 */
package com.telbeza.lianlian.oppowatch

class OnActionChangedEvent {
}
