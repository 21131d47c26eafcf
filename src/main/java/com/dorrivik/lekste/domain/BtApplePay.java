/*
 * Empty type with no fields or methods, so it carries no data.
 */
package com.dorrivik.lekste.domain;

public class BtApplePay {

}
