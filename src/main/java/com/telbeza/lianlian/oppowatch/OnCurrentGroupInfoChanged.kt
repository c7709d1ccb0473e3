package com.telbeza.lianlian.oppowatch

/**
 * Holds no data, so an instance conveys only its class.
 */
class OnCurrentGroupInfoChanged {
}
