/*
 * Computes the last value that a stepped progression actually reaches, using a modulo that is
 * never negative; the Int and Long versions work the same way.
 */
package s10

fun differenceModulo(a: Int, b: Int, c: Int): Int {
    // E.g. a=11, b=1, c=3: mod(11,3)=2 and mod(1,3)=1, giving 1.
    return mod(mod(a, c) - mod(b, c), c)
}

fun differenceModulo(a: Long, b: Long, c: Long): Long {
    return mod(mod(a, c) - mod(b, c), c)
}

fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    return when {
        // E.g. start=1, end=11, step=3: the difference is 1, so the last element is 10 (1, 4, 7,
        // 10); when start is already at or past end, end is returned.
        step > 0 -> when {
            start >= end -> end
            else -> end - differenceModulo(end, start, step)
        }
        step < 0 -> when {
            start <= end -> end
            else -> end + differenceModulo(start, end, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

fun getProgressionLastElement(start: Long, end: Long, step: Long): Long {
    return when {
        step > 0 -> when {
            start >= end -> end
            else -> end - differenceModulo(end, start, step)
        }
        step < 0 -> when {
            start <= end -> end
            else -> end + differenceModulo(start, end, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

fun mod(a: Int, b: Int): Int {
    val mod = a % b
    // E.g. -7 % 3 is -1 in Kotlin, and adding b shifts it to 2.
    return if (mod >= 0) mod else mod + b
}

fun mod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}
