/*
 * An empty public class that declares no fields, methods or constructors.
 */
package com.valbetro.util;

public class Marker{

}
