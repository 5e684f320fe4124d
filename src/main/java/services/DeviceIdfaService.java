/*
 * Returns the advertising id from AdvertisingId and ignores the request JSON.
 */
package services;

import stubs.AdvertisingId;

public class DeviceIdfaService implements ClientService {
    @Override
    public String query(String json) {
        return AdvertisingId.getId();
    }
}
