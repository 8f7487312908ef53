/*
 * Lists three location source choices: automatic, GPS or network.
 */
package app.location2

enum class LocationProvider {
    AUTO,
    GPS,
    NETWORK;
}
