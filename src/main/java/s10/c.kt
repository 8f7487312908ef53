package s10

fun a(a: Int, b: Int, c: Int): Int {
    return e(e(a, c) - e(b, c), c)
}

fun b(a: Long, b: Long, c: Long): Long {
    return f(f(a, c) - f(b, c), c)
}

fun c(start: Int, end: Int, step: Int): Int {
    return when {
        step > 0 -> when {
            start >= end -> end
            else -> end - a(end, start, step)
        }
        step < 0 -> when {
            start <= end -> end
            else -> end + a(start, end, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

fun d(start: Long, end: Long, step: Long): Long {
    return when {
        step > 0 -> when {
            start >= end -> end
            else -> end - b(end, start, step)
        }
        step < 0 -> when {
            start <= end -> end
            else -> end + b(start, end, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

fun e(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

fun f(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}
