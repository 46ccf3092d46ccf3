// Stand-in for the ad library's (com.lz.lzadutis) "ad is showing" report; no caller reads it.
package com.lz.lzadutis.bean;

public class AdShowBean {
}
