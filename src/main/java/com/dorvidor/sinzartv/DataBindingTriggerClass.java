/*
 * Declares an empty public class that has no fields, methods or behavior.
 */
package com.dorvidor.sinzartv;

public class DataBindingTriggerClass {
}
