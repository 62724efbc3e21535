/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.zalnovio.tyx.bean;

public class TempBean {
}
