/*
 * Supplies a route table for AbstractModule.register to merge.
 */
package core.module

import router2.RouteTable

interface RouterModule {

    val meta: RouteTable
}
