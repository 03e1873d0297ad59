/*
 * Declares an empty public class with no fields or methods.
 */
package com.bt.psm.widget;

public class BMSAlertView {}
