/*
 * Turns a score into a short string. Below 1000 it keeps the exact value; otherwise it divides by
 * a thousand, million or billion, rounds half-up to two decimals and appends K, M or B, e.g.
 * 1234.0 gives 1.23K and 1500000.0 gives 1.50M.
 */
package app.elbezo

import java.math.BigDecimal
import java.math.RoundingMode

object ScoreFormatter {
    fun format(score: Double): String {
        var scoreBd = BigDecimal.valueOf(score)
        val unit: String
        when {
            score < 1000 -> {
                unit = ""
                // Stripping can give a negative scale, e.g. 500.0 becomes 5E+2; resetting to scale
                // 0 prints 500.
                scoreBd = scoreBd.stripTrailingZeros().let { if (it.scale() < 0) it.setScale(0) else it }
            }
            score < 1_000_000 -> {
                unit = "K"
                scoreBd =
                    scoreBd.divide(BigDecimal.valueOf(1_000), 2, RoundingMode.HALF_UP)
            }
            score < 1_000_000_000 -> {
                unit = "M"
                scoreBd =
                    scoreBd.divide(
                        BigDecimal.valueOf(1_000_000),
                        2,
                        RoundingMode.HALF_UP
                    )
            }
            else -> {
                unit = "B"
                scoreBd = scoreBd.divide(
                    BigDecimal.valueOf(1_000_000_000),
                    2,
                    RoundingMode.HALF_UP
                )
            }
        }
        return "$scoreBd$unit"
    }
}
