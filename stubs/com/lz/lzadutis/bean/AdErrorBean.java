// Stand-in for the ad library's (com.lz.lzadutis) failure report; no caller reads it.
package com.lz.lzadutis.bean;

public class AdErrorBean {
}
