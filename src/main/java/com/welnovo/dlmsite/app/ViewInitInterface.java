/*
 * Declares one no-argument, no-result hook, findView, for implementing classes.
 */
package com.welnovo.dlmsite.app;

public interface ViewInitInterface {
    void findView();
}
