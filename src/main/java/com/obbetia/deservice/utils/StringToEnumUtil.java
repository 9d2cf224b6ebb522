package com.obbetia.deservice.utils;

/**
 * The new stack's lookup: an unknown or null name gives null.
 */
public class StringToEnumUtil extends com.obbetia.deservice1.utils.StringToEnumUtil {
}
