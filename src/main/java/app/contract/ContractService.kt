package app.contract

import app.im.ImClient

/**
 * Adds no members of its own, so any ImClient implementation satisfies it.
 */
interface ContractService : ImClient
