package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * The photo that represents a result in lists and headers.
 */
public class PhotoWrapper implements Serializable {
}
