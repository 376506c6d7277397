/*
 * An empty class with no fields or methods; instances carry no data.
 */
package com.dorvidor.sinzartv.bean;

public class Footer {
}
