/*
 * Pairs a Class with an int res; the constructor sets both.
 */
package com.galmetra.android.model;

public class MainBean {
    public Class clazz;
    public int res;

    public MainBean(Class clazz, int res) {
        this.clazz = clazz;
        this.res = res;
    }
}
