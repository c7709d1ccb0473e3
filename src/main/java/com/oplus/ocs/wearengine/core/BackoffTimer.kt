package com.oplus.ocs.wearengine.core

import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.floor

class BackoffTimer(
    private val minDelay: Long,
    private val maxDelay: Long,
    private val factor: Double
) {
    private var attempts: Int = 0

    fun nextDelay(): Long {
        // Base delay is minDelay * 2^attempts ms. BigInteger keeps large attempt counts from
        // overflowing before the cap.
        val delay = BigInteger.valueOf(minDelay).multiply(BigInteger.valueOf(2).pow(attempts++))

        // Randomize the delay
        val random = Math.random()

        val skewSize = BigDecimal.valueOf(random).multiply(BigDecimal.valueOf(factor)).multiply(BigDecimal(delay))
        val skew = skewSize.toBigInteger()
        // The parity of the first decimal digit of the random value picks the direction. With
        // minDelay 1000, factor 0.5, attempts=2 and random 0.37: base 4000, skew 740, digit 3 is
        // odd, so the delay is 4740.
        val newDelay = if ((floor(random * 10) % 2).toInt() == 0)
            delay.subtract(skew)
        else
            delay.add(skew)

        // The result stays within (1 - factor) to (1 + factor) times the base, and never above
        // maxDelay.
        return newDelay.min(BigInteger.valueOf(maxDelay)).toLong()
    }

    fun reset() {
        attempts = 0
    }
}
