package collection

internal enum class State {
    Ready,
    NotReady,
    Done,
    Failed
}
