/*
 * Options of one location request; includePoi asks for nearby points of interest.
 */
package lib.shared.base.location.request

class LocationRequest(val includePoi: Boolean = false)
