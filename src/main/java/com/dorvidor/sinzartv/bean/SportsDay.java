/*
 * One selectable day entry with week and day text, serializable.
 */
package com.dorvidor.sinzartv.bean;

import java.io.Serializable;

public class SportsDay implements Serializable {
    public String week;
    public String day;
    public boolean selected;
}
