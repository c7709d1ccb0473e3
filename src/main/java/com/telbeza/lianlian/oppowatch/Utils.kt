/*
 * Static helpers for random strings, epoch-second timestamps, colon-separated time strings and
 * dp-to-pixel conversion.
 */
package com.telbeza.lianlian.oppowatch

import android.content.Context
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime

class Utils{

    companion object {

        /**
         * A length of zero or less gives an empty range and so an empty string.
         */
        fun randomStr(length: Int): String {
            return (1..length)
                .map { "ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz0123456789".random() }
                .joinToString("");
        }


        fun today0Ts(): Long {
            // Uses the zone offset in effect now to turn today's local midnight into epoch
            // seconds.
            val offset = ZonedDateTime.now().offset.totalSeconds
            return LocalDate.now().atTime(0,0,0).toEpochSecond(ZoneOffset.ofTotalSeconds(offset))
        }

        fun nowTs(): Long {
            return System.currentTimeMillis()/1000
        }

        /**
         * Minutes are not wrapped into hours: 125 gives "02:05" and 3700 gives "61:40".
         */
        fun seconds2Str(totalSeconds: Int): String {
            val m = (totalSeconds/60)
            val s = (totalSeconds%60)
            return "%02d".format(m) + ":" + "%02d".format(s)
        }

        /**
         * Three parts give h*60+m, so "01:30:00" yields 90; two parts return only the first field,
         * so "05:30" yields 5; unparsable fields count as 0.
         */
        fun timeStr2Min(timeStr: String): Int {
            var list = timeStr.split(":")
            if (list.size >= 3) {
                val h = list[0].toIntOrNull() ?: 0
                val m = list[1].toIntOrNull() ?: 0
                return h*60+m
            } else if (list.size >= 2) {
                return list[0].toIntOrNull() ?: 0
            }
            return timeStr.toIntOrNull() ?: 0
        }

        fun timeShowStr(timeStr: String): String {
            var list = timeStr.split(":")
            val seconds: Int
            if (list.size >= 3) {
                val h = list[0].toIntOrNull() ?: 0
                val m = list[1].toIntOrNull() ?: 0
                val s = list[2].toIntOrNull() ?: 0
                seconds = h*3600+m*60+s
            } else if (list.size >= 2) {
                val m = list[0].toIntOrNull() ?: 0
                val s = list[1].toIntOrNull() ?: 0
                seconds = m*60+s
            } else {
                seconds = list[0].toIntOrNull() ?: 0
            }
            // Up to 60 seconds are shown with the 秒 suffix, so 60 stays "60 秒"; above that, whole
            // minutes are shown, so "01:05" (65 s) becomes "1 分钟".
            if (seconds <= 60) {
                return "$seconds 秒"
            } else {
                return "${seconds/60} 分钟"
            }
        }

        fun min2TimeStr(minStr: String): String {
            val min = minStr.toIntOrNull() ?: 0
            // 90 becomes "01:30:00", while 60 and below stay as minutes with zero seconds, so 45
            // becomes "45:00".
            return if (min > 60) {
                "%02d:%02d:%02d".format(min/60, min%60, 0)
            } else {
                "%02d:%02d".format(min, 0)
            }
        }

        fun pxFromDp(dp: Float, mContext: Context): Float {
            // Multiplies by display density, so 2 dp at density 2.5 gives 5 px.
            return dp * mContext.getResources().getDisplayMetrics().density
        }

    }
}
