/*
 * Defines two string constants naming a single-pick action and a multiple-pick action.
 */
package com.welnovo.dlmsite.home.promote;

public class Action {

    public static final String ACTION_PICK = "luminous.ACTION_PICK";
    public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";

}
