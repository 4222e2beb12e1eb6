/*
 * Wraps a payload of any type T together with an int status and a msg string that starts empty.
 */
package com.welnovo.dlmsite.bean;

public class Bean_net<T> {

    public int status;
    public String msg = "";
    public T data;
}
