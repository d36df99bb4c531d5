/*
 * An empty public class with no fields, methods or declared constructor of its own.
 */
package com.branevan.trafficlibrary.core.event;

public class Test {

}
