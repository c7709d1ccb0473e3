package com.oplus.ocs.wearengine.core

import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.floor

class BackoffTimer(
    minDelay: Long,
    maxDelay: Long,
    factor: Double
) {
    private var attempts: Int = 0

    fun nextDelay(): Long {
        // Base delay is 1000 * 2^attempts ms. BigInteger keeps large attempt counts from
        // overflowing before the cap.
        val delay = BigInteger.valueOf(1000).multiply(BigInteger.valueOf(2).pow(attempts++))

        // Randomize the delay
        val random = Math.random()

        val skewSize = BigDecimal.valueOf(random).multiply(BigDecimal.valueOf(0.5)).multiply(BigDecimal(delay))
        val skew = skewSize.toBigInteger()
        // The parity of the first decimal digit of the random value picks the direction. With
        // attempts=2 and random 0.37: base 4000, skew 740, digit 3 is odd, so the delay is 4740.
        val newDelay = if ((floor(random * 10) % 2).toInt() == 0)
            delay.subtract(skew)
        else
            delay.add(skew)

        // The result stays within half to one and a half times the base, and never above 10000 ms.
        return newDelay.min(BigInteger.valueOf(10000)).toLong()
    }

    fun reset() {
        attempts = 0
    }
}
