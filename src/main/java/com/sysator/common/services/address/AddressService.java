package com.sysator.common.services.address;

/**
 * The addresses of places as the car's details show them; the details' address row is handed it.
 */
public interface AddressService {
}
