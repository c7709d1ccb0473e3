/*
 * Event object with one mutable screen name, taken from the constructor argument.
 */
package com.telbeza.lianlian.oppowatch

/**
 * Asks MainActivity to open the screen named by name, e.g. "TrainingView".
 */
class CreateActivityEvent(viewName: String) {
    var name: String = viewName
}
