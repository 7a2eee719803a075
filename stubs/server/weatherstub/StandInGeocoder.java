/*
 * Stand-in for the device's geocoder (android.location.Geocoder), which answers nothing under Robolectric: a
 * Robolectric shadow that names the place of a location after the nearest city of the stand-in server's table
 * (locality: its name, adminArea: its region). The start and the tests install it with @Config(shadows = ...).
 */
package weatherstub;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class StandInGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        WeatherStubServer.City city = WeatherStubServer.nearest(latitude, longitude);
        Address address = new Address(Locale.getDefault());
        address.setLocality(city.name);
        address.setAdminArea(city.region);
        address.setCountryName(city.country);
        address.setLatitude(city.lat);
        address.setLongitude(city.lng);
        return Collections.singletonList(address);
    }
}
