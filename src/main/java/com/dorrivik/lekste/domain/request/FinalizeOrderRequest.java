/*
 * Request type that declares no fields, so it carries no data of its own.
 */
package com.dorrivik.lekste.domain.request;

public class FinalizeOrderRequest {

}
