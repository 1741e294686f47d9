/*
 * An empty class with no members.
 */
package com.valbetro.util;

public class Placeholder {
}
