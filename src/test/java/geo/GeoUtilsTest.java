/*
 * Checks distanceKm, which takes longitude before latitude: zero for one point, 111.19 km for one
 * degree of latitude.
 */
package geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoUtilsTest {

    @Test
    public void samePointIsZeroKilometres() {
        assertEquals(0.0, GeoUtils.distanceKm(116.4, 39.9, 116.4, 39.9), 0.0);
    }

    @Test
    public void oneDegreeOfLatitudeIsAbout111Kilometres() {
        assertEquals(111.19, GeoUtils.distanceKm(0.0, 0.0, 0.0, 1.0), 0.01);
    }
}
