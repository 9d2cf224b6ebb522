/*
 * Declares an empty TVOperation class with no fields or methods.
 */
package com.vallelin.lianzi.tvoperation;

public class TVOperation {
}
