/*
 * A checked exception type declaring no fields or constructors of its own.
 */
package com.branevan.trafficlibrary.core.http.exception;

public class OtherException extends Exception {

}
