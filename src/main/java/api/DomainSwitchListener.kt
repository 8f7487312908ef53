package api

/**
 * Told the host to switch to once the current API host stops resolving and another one answers.
 */
interface DomainSwitchListener {
    fun onDomainSwitch(host: String)
}
