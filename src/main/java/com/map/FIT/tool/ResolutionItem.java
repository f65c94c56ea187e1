/*
 * Holds one resolution choice: its display label and the src URL to download.
 */
package com.map.FIT.tool;

public class ResolutionItem {
    public ResolutionItem(String src,String resolution) {
        this.src = src;
        this.resolution = resolution;
    }

    String src;
    String resolution;
}
