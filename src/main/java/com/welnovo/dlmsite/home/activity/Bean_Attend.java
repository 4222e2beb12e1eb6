package com.welnovo.dlmsite.home.activity;

/**
 * Response body holding one id; retid stays 0 unless set.
 */
class Bean_Attend {
    public int retid = 0;
}
