package com.sysator.utils;

/**
 * A lock object that guards state read and written on several threads.
 */
public final class SyncLock {
}
